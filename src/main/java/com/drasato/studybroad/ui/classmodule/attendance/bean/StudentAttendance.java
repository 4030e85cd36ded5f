/*
 * Serializable per-student attendance record with public fields and getter and setter pairs. Most
 * getters return the stored value as is, but getnOutType, getnInType, getbValid, getId and
 * getStudentCode return "0" for null, so those reads never yield null while direct reads of the
 * public fields still can.
 */
package com.drasato.studybroad.ui.classmodule.attendance.bean;

import java.io.Serializable;

public class StudentAttendance implements Serializable {
    public String attendance;
    public String IconUrl;
    public String collect_phone;
    /**
     * delay_time here and UID below are ints, so when unset they read 0, unlike the String fields,
     * which start null.
     */
    public int  delay_time;
    public String attendanceId;
    public String id;

    public String sName;
    public int  UID ;
    public String nGender;
    public String StudentCode;
    public String sCode;
    public String collect_phone_state;
    /**
     * Private, so only the defaulting getters below expose them.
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

    public String getCollect_phone_state() {
        return collect_phone_state;
    }

    public void setCollect_phone_state(String collect_phone_state) {
        this.collect_phone_state = collect_phone_state;
    }

    /**
     * Unlike getAttendanceId, which returns null when unset, this gives "0".
     */
    public String getId() {
        return id == null? "0" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAttendanceId() {
        return attendanceId;
    }

    public void setAttendanceId(String attendanceId) {
        this.attendanceId = attendanceId;
    }

    public String getsCode() {
        return sCode;
    }

    public void setsCode(String sCode) {
        this.sCode = sCode;
    }

    public int getUID() {
        return UID;
    }

    public void setUID(int UID) {
        this.UID = UID;
    }

    public String getAttendance() {
        return attendance;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        // The parameter differs from the field in case only, so the bare name already refers to
        // the field.
        IconUrl = iconUrl;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getCollect_phone() {
        return collect_phone;
    }

    public void setCollect_phone(String collect_phone) {
        this.collect_phone = collect_phone;
    }

    public String getnGender() {
        return nGender;
    }

    public void setnGender(String nGender) {
        this.nGender = nGender;
    }

    /**
     * Defaults to "0", while getsCode returns sCode unchanged; the two codes are separate fields.
     */
    public String getStudentCode() {
        return StudentCode == null ? "0" : StudentCode;
    }

    public void setStudentCode(String studentCode) {
        StudentCode = studentCode;
    }
}
