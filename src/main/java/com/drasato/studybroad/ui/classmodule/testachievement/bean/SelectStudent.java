/*
 * Wraps a single student id, which is set only through the constructor.
 */
package com.drasato.studybroad.ui.classmodule.testachievement.bean;

/**
 * desc:   选中的学生
 */
public class SelectStudent {

    /** 学生id */
    private String studentId;

    public SelectStudent(String studentId) {
        this.studentId = studentId;
    }

}
