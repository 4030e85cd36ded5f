/*
 * Serializable lesson entry; PopupListAdapter shows nLessonNo as row text and grays rows whose
 * lessonStatus is 1.
 */
package com.drasato.studybroad.ui.classmodule.attendance.bean;

import java.io.Serializable;

public class ClassLesson implements Serializable {
    public int attendanceStatus;
    public int lessonStatus;
    public String roomName;

    public int nLessonNo;
    public String SectBegin;
    public String SectEnd;
    public String ID;
    public String teacherName;
}
