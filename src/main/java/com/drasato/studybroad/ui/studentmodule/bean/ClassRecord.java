/*
 * Holds one class enrollment of a student as a serializable bean: lesson progress, date range,
 * class name and code, status, and the validity and in/out type codes that StudentDetailAdapter
 * turns into a badge.
 */
package com.drasato.studybroad.ui.studentmodule.bean;

import java.io.Serializable;

public class ClassRecord implements Serializable {

    /**
     * The counts are ints, so an unset value stays 0 and shows as 0 in the progress text.
     */
    private int lessonCount;
    private int lessonAllCount;
    private String beginDate;
    private String endDate;
    private String sName;
    private String sCode;
    private String ID;
    private String classStatus;

    /**
     * Returns "0" when the field is unset, as getnInType and getbValid also do, so callers can
     * call equals on the result without a null check. The other getters return the stored value
     * unchanged.
     */
    public String getnOutType() {
        return nOutType==null ? "0":nOutType;
    }

    public void setnOutType(String nOutType) {
        this.nOutType = nOutType;
    }

    public String getnInType() {
        return nInType==null ? "0":nInType;
    }

    public void setnInType(String nInType) {
        this.nInType = nInType;
    }

    /**
     * Like nOutType and nInType below, this field starts as null, and its getter reports that as
     * "0".
     */
    private String bValid;

    public String getbValid() {
        return bValid==null ? "0":bValid;
    }

    public void setbValid(String bValid) {
        this.bValid = bValid;
    }

    private String nOutType;
    private String nInType;

    public int getLessonCount() {
        return lessonCount;
    }

    public void setLessonCount(int lessonCount) {
        this.lessonCount = lessonCount;
    }

    public int getLessonAllCount() {
        return lessonAllCount;
    }

    public void setLessonAllCount(int lessonAllCount) {
        this.lessonAllCount = lessonAllCount;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getsCode() {
        return sCode;
    }

    public void setsCode(String sCode) {
        this.sCode = sCode;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getClassStatus() {
        return classStatus;
    }

    public void setClassStatus(String classStatus) {
        this.classStatus = classStatus;
    }
}
