/*
 * Plain holder for one class's details: code, name, dates, type, lesson progress, school, fee,
 * student counts, address, status, coordinates and owner ids. Every field is a String, and each
 * getter and setter only reads or writes its field, with no parsing, defaults or checks.
 */
package com.drasato.studybroad.bean;

/**
 * Each getter returns null until its setter has run, because no field has a default and there is
 * no constructor besides the implicit one.
 */
public class ClassDescribe {

    /**
     * 班级总数
     */
    private String rownum;

    /**
     * 班级code
     */
    private String classCode;

    /**
     * 班级名称
     */
    private String className;

    /**
     * 班级开始日期
     */
    private String classStartDate;

    /**
     * 班级结束日期
     */
    private String classEndDate;

    /**
     * 班级类别
     */
    private String classType;

    /**
     * 已完成的课时
     */
    private String lessonFinished;

    /**
     * 总课时
     */
    private String lessonCount;

    /**
     * 学校名称
     */
    private String schoolName;

    /**
     *班级已上课时
     */
    private String classSprintTime;

    /**
     *班级费用
     */
    private String fee;

    /**
     * Normal and maximum student counts are kept as text, like the other numbers here, so callers
     * must parse them before doing arithmetic.
     */
    private String studentNormalCount;

    private String studentMaxCount;

    /**
     * 班级地址
     */
    private String classAddress;

    /**
     * 班级状态
     */
    private String classStatus;

    //班级纬度
    private String latitude;

    //班级经度
    private String longitude;

    /**
     * The school id, teacher code and user id have no accessors that change them besides their
     * setters, and nothing here ties them to classCode.
     */
    private String xdfSchoolId;

    private String teacherCode;

    private String userId;

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    /**
     * Lesson counts come back as strings: comparing lessonFinished "9" with lessonCount "10" as
     * text puts "9" after "10", so parse both before computing progress such as 9 of 10.
     */
    public String getLessonCount() {
        return lessonCount;
    }

    public void setLessonCount(String lessonCount) {
        this.lessonCount = lessonCount;
    }

    /**
     * Start and end dates are unparsed strings, so no format or ordering between them is enforced
     * here.
     */
    public String getClassStartDate() {
        return classStartDate;
    }

    public void setClassStartDate(String classStartDate) {
        this.classStartDate = classStartDate;
    }

    public String getLessonFinished() {
        return lessonFinished;
    }

    public void setLessonFinished(String lessonFinished) {
        this.lessonFinished = lessonFinished;
    }

    public String getClassSprintTime() {
        return classSprintTime;
    }

    public void setClassSprintTime(String classSprintTime) {
        this.classSprintTime = classSprintTime;
    }

    public String getStudentMaxCount() {
        return studentMaxCount;
    }

    public void setStudentMaxCount(String studentMaxCount) {
        this.studentMaxCount = studentMaxCount;
    }

    public String getStudentNormalCount() {
        return studentNormalCount;
    }

    public void setStudentNormalCount(String studentNormalCount) {
        this.studentNormalCount = studentNormalCount;
    }

    /**
     * The fee is text too, and it may hold anything the setter was given, including null.
     */
    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getClassEndDate() {
        return classEndDate;
    }

    public void setClassEndDate(String classEndDate) {
        this.classEndDate = classEndDate;
    }

    public String getClassAddress() {
        return classAddress;
    }

    public void setClassAddress(String classAddress) {
        this.classAddress = classAddress;
    }

    /**
     * Longitude and latitude are strings, so a caller must parse them to numbers before building a
     * map position, and must handle null when they were never set.
     */
    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * The class status is returned exactly as stored, with no check that it is a known value.
     */
    public String getClassStatus() {
        return classStatus;
    }

    public void setClassStatus(String classStatus) {
        this.classStatus = classStatus;
    }

    /**
     * Although the comment calls this a total count, it is returned as a String and may be null.
     */
    public String getRownum() {
        return rownum;
    }

    public void setRownum(String rownum) {
        this.rownum = rownum;
    }

    public String getXdfSchoolId() {
        return xdfSchoolId;
    }

    public void setXdfSchoolId(String xdfSchoolId) {
        this.xdfSchoolId = xdfSchoolId;
    }

    public String getTeacherCode() {
        return teacherCode;
    }

    public void setTeacherCode(String teacherCode) {
        this.teacherCode = teacherCode;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The user id is stored as given; a null argument clears it.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
