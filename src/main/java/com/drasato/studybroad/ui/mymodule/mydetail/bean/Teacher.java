/*
 * Serializable holder of a teacher's profile: identity, school, account and email, signature,
 * lesson counts and a code. All values are strings with plain getters and setters, and only the
 * school id getter changes what it returns.
 */
package com.drasato.studybroad.ui.mymodule.mydetail.bean;

import java.io.Serializable;

public class Teacher implements Serializable {

    private String schoolId;
    /**
     * Field names keep mixed initial capitals, while their accessors use camelCase names such as
     * getIconUrl.
     */
    private        String IconUrl;
    private        String Account;
    /**
     * Lesson counts are stored as strings, so callers must parse them before doing arithmetic.
     */
    private        String TotalLesson;
    private        String LastWeekLesson;
    private        String Email;
    private        String FutureLesson;
    /***
     * 教师ID
     */
    private String teacherId;
    /***
     * 教师名称
     */
    private String teacherName;
    /***
     * 学校名称
     */
    private String schoolName;
    /** * 个性签名 */
    private String Signature;
    private String sCode;

    public String getSchoolId() {
        // The only getter that swaps null for an empty string; every other getter returns its
        // field as stored, null included.
        return schoolId == null ? "" : schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getTotalLesson() {
        return TotalLesson;
    }

    public void setTotalLesson(String totalLesson) {
        TotalLesson = totalLesson;
    }

    public String getLastWeekLesson() {
        return LastWeekLesson;
    }

    public void setLastWeekLesson(String lastWeekLesson) {
        LastWeekLesson = lastWeekLesson;
    }

    public String getFutureLesson() {
        return FutureLesson;
    }

    public void setFutureLesson(String futureLesson) {
        FutureLesson = futureLesson;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSignature() {
        return Signature;
    }

    public void setSignature(String signature) {
        Signature = signature;
    }

    public String getsCode() {
        return sCode;
    }

    public void setsCode(String sCode) {
        this.sCode = sCode;
    }
}
