/*
 * Pairs one student's summary, held as a Student in studentRate, with the list of that student's
 * class records. Both are plain fields with getters and setters and stay null until they are set.
 */
package com.drasato.studybroad.ui.studentmodule.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StudentDetail implements Serializable {

    /**
     * 学生基本信息，上课出勤率、课堂作业布置率、课堂作业完成率
     */
    private Student studentRate;
    /**
     * 班级信息
     */
    private ArrayList<ClassRecord> classRecord;

    public ArrayList<ClassRecord> getClassRecord() {
        return classRecord;
    }

    public void setClassRecord(ArrayList<ClassRecord> classRecord) {
        this.classRecord = classRecord;
    }

    public Student getStudentRate() {
        return studentRate;
    }

    public void setStudentRate(Student studentRate) {
        this.studentRate = studentRate;
    }
}
