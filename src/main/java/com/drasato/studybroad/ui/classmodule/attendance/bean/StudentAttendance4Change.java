/*
 * Serializable attendance change for one student, tied to an existing attendanceId; delayTime is
 * an int defaulting to 0.
 */
package com.drasato.studybroad.ui.classmodule.attendance.bean;

import java.io.Serializable;

public class StudentAttendance4Change implements Serializable {
    public String attendance;
    public String studentId;
    public String attendanceId;
    public String collectPhone;
    public String collectPhoneState;
    public int      delayTime;
}
