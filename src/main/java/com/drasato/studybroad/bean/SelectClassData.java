/*
 * Class list entry: count, begin and end dates, name, code, id, school id, status and project
 * code, all as strings, plus a boolean selection flag. Accessors only read and write their fields.
 */
package com.drasato.studybroad.bean;

import java.io.Serializable;

public class SelectClassData implements Serializable {
//班级列表对应的model类
    private String ssCount;
    private String dtEndDate;
    private String sName;
    private String sCode;
    private String ID;
    private String dtBeginDate;
    private String nSchoolId;
    private String classStatus;
    private String projectCode;

    /**
     * The only non-String field; it starts false and changes only through setSelect, so it is
     * separate from the class data.
     */
    private boolean isSelect;

    /**
     * The school id stays text and may be null.
     */
    public String getnSchoolId() {
        return nSchoolId;
    }

    public void setnSchoolId(String nSchoolId) {
        this.nSchoolId = nSchoolId;
    }

    /**
     * Boolean accessors are named isSelect and setSelect rather than following the field name.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getsCode() {
        return sCode;
    }

    public void setsCode(String sCode) {
        this.sCode = sCode;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * Dates are stored as given, with no parsing, so the begin date is not checked to come before
     * the end date.
     */
    public String getDtEndDate() {
        return dtEndDate;
    }

    public void setDtEndDate(String dtEndDate) {
        this.dtEndDate = dtEndDate;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getDtBeginDate() {
        return dtBeginDate;
    }

    public void setDtBeginDate(String dtBeginDate) {
        this.dtBeginDate = dtBeginDate;
    }

    /**
     * The count is a string, so compare it only after parsing; "10" sorts before "9" as text.
     */
    public String getSsCount() {
        return ssCount;
    }

    public void setSsCount(String ssCount) {
        this.ssCount = ssCount;
    }

    /**
     * The status is returned exactly as stored.
     */
    public String getClassStatus() {
        return classStatus;
    }

    public void setClassStatus(String classStatus) {
        this.classStatus = classStatus;
    }

    public String getProjectCode() {
        return projectCode;
    }

    /**
     * The project code is stored as given; a null argument clears it.
     */
    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }
}
