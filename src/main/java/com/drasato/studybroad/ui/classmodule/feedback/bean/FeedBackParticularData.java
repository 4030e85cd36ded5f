/*
 * Holds a response for one class feedback: a result flag, untyped info and param, and a DataBean
 * with the class feedback id and one SsfeedbackListBean per student. FeedBackParticularAdapter
 * draws one row per list entry, using the icon URL, name, UID, gender, code and per-student
 * feedback id. Accessors return and replace fields directly, with no checks or copies.
 */
package com.drasato.studybroad.ui.classmodule.feedback.bean;

import java.util.List;

public class FeedBackParticularData {

    private boolean Result;
    private Object Infomation;
    private DataBean Data;
    private Object param;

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

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public Object getParam() {
        return param;
    }

    public void setParam(Object param) {
        this.param = param;
    }

    public static class DataBean {

        private int classFeedbackId;
        /**
         * Given to the adapter as its row list, where null is treated as empty.
         */
        private List<SsfeedbackListBean> ssfeedbackList;

        public int getClassFeedbackId() {
            return classFeedbackId;
        }

        public void setClassFeedbackId(int classFeedbackId) {
            this.classFeedbackId = classFeedbackId;
        }

        public List<SsfeedbackListBean> getSsfeedbackList() {
            return ssfeedbackList;
        }

        public void setSsfeedbackList(List<SsfeedbackListBean> ssfeedbackList) {
            this.ssfeedbackList = ssfeedbackList;
        }

        public static class SsfeedbackListBean {

            private String sCode;
            /**
             * 0 makes the adapter show the red status label; any other value shows the grey one.
             */
            private int ssFeedbackId;
            /**
             * FeedBackParticularAdapter does not read this field.
             */
            private String studentId;
            /**
             * A nonzero UID makes the adapter choose the avatar background from the row position;
             * 0 selects a fixed background instead.
             */
            private int UID;
            /**
             * An empty or missing URL makes the adapter build the avatar from sName instead.
             */
            private String IconUrl;
            private String sName;
            /**
             * Only 1 selects the man icon in the adapter; every other value selects the woman
             * icon.
             */
            private int nGender;

            /**
             * JavaBeans rules turn getSCode into property SCode and getNGender into NGender,
             * because the two leading capitals are kept; these differ from the field names sCode
             * and nGender.
             */
            public String getSCode() {
                return sCode;
            }

            public void setSCode(String sCode) {
                this.sCode = sCode;
            }

            public int getSsFeedbackId() {
                return ssFeedbackId;
            }

            public void setSsFeedbackId(int ssFeedbackId) {
                this.ssFeedbackId = ssFeedbackId;
            }

            public String getStudentId() {
                return studentId;
            }

            public void setStudentId(String studentId) {
                this.studentId = studentId;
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
}
