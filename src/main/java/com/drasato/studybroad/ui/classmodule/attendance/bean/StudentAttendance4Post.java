/*
 * Serializable attendance entry per student, without attendanceId, where collectPhoneState is an
 * int.
 */
package com.drasato.studybroad.ui.classmodule.attendance.bean;

import java.io.Serializable;

public class StudentAttendance4Post implements Serializable {
    public String attendance;
    public String studentId;
    public String collectPhone;
    public int      delayTime;
    public int      collectPhoneState;
}
