/*
 * Result envelope for a list of student entries, kept apart from BaseResponse: Result is a
 * primitive boolean, and Infomation and param are typed as Object, so they accept any decoded
 * value. Each DataBean holds one entry's codes, name, gender, user id, icon, id, total score and
 * project code.
 */
package com.drasato.studybroad.bean;

import java.io.Serializable;
import java.util.List;

public class RealResultsListData  {

    /**
     * As a primitive, Result reads false when unset, unlike BaseResponse's Boolean, which reads
     * null.
     */
    private boolean Result;
    /**
     * Object typing means a caller must check the runtime type before treating these as strings.
     */
    private Object Infomation;
    private Object param;
    /**
     * Data is null until set, so callers must check for null before iterating.
     */
    private List<DataBean> Data;

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean Result) {
        this.Result = Result;
    }

    public Object getInfomation() {
        return Infomation;
    }

    public void setInfomation(Object Infomation) {
        this.Infomation = Infomation;
    }

    public Object getParam() {
        return param;
    }

    public void setParam(Object param) {
        this.param = param;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * A static nested class, so it can be created without an outer instance; it is Serializable,
     * while the outer class is not.
     */
    public static class DataBean implements Serializable {

        private String sCode;
        private String bValid;
        private String nOutType;
        private String sName;
        private String nInType;
        private int nGender;
        /**
         * Gender and UID are ints and read 0 when unset, so 0 can't be told apart from a missing
         * value.
         */
        private int UID;
        private String IconUrl;
        private String id;
        private String totalScore;
        private String projectCode;

        /**
         * A missing out-type reads as "0": if nOutType was never set or was set to null, this
         * returns "0", while a stored "2" is returned unchanged.
         */
        public String getnOutType() {
            return nOutType == null ? "0" : nOutType;
        }

        public void setnOutType(String nOutType) {
            this.nOutType = nOutType;
        }

        /**
         * Same fallback as the out-type: null reads as "0".
         */
        public String getnInType() {
            return nInType == null ? "0" : nInType;
        }

        public void setnInType(String nInType) {
            this.nInType = nInType;
        }


        /**
         * Again null becomes "0", so callers never get null from these three getters.
         */
        public String getbValid() {
            return bValid == null? "0" : bValid;
        }

        public void setbValid(String bValid) {
            this.bValid = bValid;
        }

        /**
         * The getters from here on have no fallback and return null for unset strings.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }

        /**
         * Accessor casing differs between fields, as in getSCode against getnOutType, so match
         * each name exactly when calling.
         */
        public String getSCode() {
            return sCode;
        }

        public void setSCode(String sCode) {
            this.sCode = sCode;
        }


        public String getProjectCode() {
            return projectCode;
        }

        public void setProjectCode(String projectCode) {
            this.projectCode = projectCode;
        }

        public int getUID() {
            return UID;
        }

        public void setUID(int UID) {
            this.UID = UID;
        }

        public String getIconUrl() {
            return IconUrl;
        }

        public void setIconUrl(String IconUrl) {
            this.IconUrl = IconUrl;
        }


        public String getSName() {
            return sName;
        }

        public void setSName(String sName) {
            this.sName = sName;
        }

        public int getNGender() {
            return nGender;
        }

        public void setNGender(int nGender) {
            this.nGender = nGender;
        }


    }
}
