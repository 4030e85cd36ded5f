/*
 * Mutable lesson record holding its dates, section range, lesson id, status, teacher fields and a
 * selection flag, with one getter and one setter for each of its twelve fields. It implements
 * Serializable and its fields are only Strings, one int and one boolean, so an instance can be
 * written by Java serialization as it stands. Apart from lessonStatus and the selection flag,
 * every value is kept as an unparsed String.
 */
package com.drasato.studybroad.ui.classmodule.testachievement.bean;

import java.io.Serializable;

/**
 * desc:   课程
 */
public class SelectTestAchievementLesson implements Serializable{

    /** 上课日期 */
    private String lessonDate;
    /** 课程结束 */
    private String SectEnd;
    /** lessonID */
    private String lessonId;
    /** 是否可以批阅 */
    private int lessonStatus;
    /** 上课日期 */
    private String dtDate;
    /** 是否是自己的班 */
    private String isOwn;
    /** 课程开始 */
    private String SectBegin;
    /** 老师id */
    private String sTeacherID;
    /** 老师 */
    private String teacherName;
    /** 第几节课 */
    private String nLessonNo;
    /** 是否选择 */
    private boolean isSelect;
    /** 上课老师id */
    private String lessonTeacherId;

    public String getSectEnd() {
        return SectEnd;
    }

    /**
     * The parameter differs from the field SectEnd only in case, so the plain assignment still
     * writes the field.
     */
    public void setSectEnd(String sectEnd) {
        SectEnd = sectEnd;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public int getLessonStatus() {
        return lessonStatus;
    }

    public void setLessonStatus(int lessonStatus) {
        this.lessonStatus = lessonStatus;
    }

    public String getDtDate() {
        return dtDate;
    }

    public void setDtDate(String dtDate) {
        this.dtDate = dtDate;
    }

    public String getIsOwn() {
        return isOwn;
    }

    public void setIsOwn(String isOwn) {
        this.isOwn = isOwn;
    }

    public String getSectBegin() {
        return SectBegin;
    }

    public void setSectBegin(String sectBegin) {
        SectBegin = sectBegin;
    }

    /**
     * Reads sTeacherID; under JavaBeans naming this getter names the property STeacherID rather
     * than sTeacherID.
     */
    public String getSTeacherID() {
        return sTeacherID;
    }

    public void setSTeacherID(String STeacherID) {
        this.sTeacherID = STeacherID;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getNLessonNo() {
        return nLessonNo;
    }

    public void setNLessonNo(String nLessonNo) {
        this.nLessonNo = nLessonNo;
    }

    /**
     * The accessors use the name select while the field is isSelect; it stays false until
     * setSelect is called.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getLessonTeacherId() {
        return lessonTeacherId;
    }

    public void setLessonTeacherId(String lessonTeacherId) {
        this.lessonTeacherId = lessonTeacherId;
    }

    public String getLessonDate() {
        return lessonDate;
    }

    public void setLessonDate(String lessonDate) {
        this.lessonDate = lessonDate;
    }
}
