/*
 * Serializable record for one lesson's attendance: lesson details as strings, the per-student
 * MyStudentAttendance entries in attList, and further string summary fields. Every field except
 * attList starts null, and the nested records default three of their fields to "0" through
 * getters.
 */
package com.drasato.studybroad.ui.classmodule.attendance.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AttendanceData implements Serializable{

    //课次信息
    public String dtBeginDate;
    public String classCode;
    public String nLessonNo;
    public String timeInterval;
    public String sAddress;
    public String teacherName;
    public String className;
    public String gmbht;

    /**
     * Starts as an empty list, so a newly constructed object reports no students instead of null.
     */
    public List<MyStudentAttendance> attList = new ArrayList<MyStudentAttendance>();
    public String recPhoneCharge;

    public String recPhoneRefuse;

    public String recPhoneWithout;

    public String recPhoneShangjiao;

    public String attendanceLate;

    public String attendanceAbsenteeism;

    public String attendanceLeave;

    public String attendanceNormal;

    public String attendanceRate;

    public String attendanceZao;

    public String collect_phone_state;

    /**
     * Non-static inner class: each record keeps a hidden reference to its enclosing
     * AttendanceData, and Java serialization of a record writes that enclosing object too, so the
     * outer class must be Serializable as well, as it is.
     */
    public class MyStudentAttendance implements Serializable {
        public String student_id;

        public String simpName;
        public String StudentName;
        public String className;
        public String SectBegin;
        public String SectEnd;
        public String attendance;
        public String nLessonNo;
        public String IconUrl;
        public String StudentCode;
        public String collect_phone;
        public String nGender;
        public int  UID ;
        public String teacherName;
        public String lesson_id;
        public int delay_time;
        public String classCode;
        public String sAddress;
        public String classCnt;
        public String class_id;
        public String collect_phone_state;
        /**
         * These three private fields are read only through getters that return "0" for null, so
         * callers never see null for them.
         */
        private String nInType;
        private String nOutType;
        private String bValid;

        public String getnOutType() {
            return nOutType == null?"0":nOutType;
        }

        public void setnOutType(String nOutType) {
            this.nOutType = nOutType;
        }

        public String getnInType() {
            return nInType == null?"0":nInType;
        }

        public void setnInType(String nInType) {
            this.nInType = nInType;
        }

        public String getbValid() {
            return bValid == null?"0":bValid;
        }

        public void setbValid(String bValid) {
            this.bValid = bValid;
        }
    }

}
