/*
 * Public-field holder for a correction result: a boolean Result, untyped Infomation and param
 * objects, and a DataBean that pairs one CorrectInfo with a list of StudentScoreFile entries. It
 * has no methods, so every member is set and read directly.
 */
package com.drasato.studybroad.ui.classmodule.testachievement.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * desc:   学生批阅Bean
 */
public class StudentScoreData {

    public DataBean Data;
    public Object Infomation;
    public boolean Result;
    public Object param;

    /**
     * DataBean is static, so it can be created without an outer StudentScoreData; file starts as
     * an empty list, while correctInfo stays null until assigned.
     */
    public static class DataBean implements Serializable {

        public CorrectInfo correctInfo;
        public List<StudentScoreFile> file = new ArrayList<>();

        /**
         * StudentScoreFile and CorrectInfo are inner, non-static classes, so each instance needs
         * an enclosing DataBean to be created.
         */
        public class StudentScoreFile implements Serializable{

            /** path */
            public String path;
            /** duration */
            public int duration;
            /** type */
            public int type;
            /** id */
            public int id;


        }
        public class CorrectInfo implements Serializable{

            /** id */
            public String id;

            /** 评语 */
            public String comment;
            /** 创建时间 */
            public String create_time;
            /** 创建人 */
            public String create_user;
            /** 是否有效 */
            public int is_active;
            /** 作业id */
            public int midwk_class_id;
            /** 修改时间 */
            public String modify_time;
            /** 修改人 */
            public String modify_user;

            /** 是否查看 */
            public int is_check;
            /** 是否已批阅 */
            public int is_corrected;
            /** 成绩 */
            public String score;
            /** 是否保密 */
            public int secrecy;
            /** 用户id */
            public String student_id;
            /** 未查阅理由 */
            public String no_check_reason;
            /** 未查阅理由id */
            public int noCheckReasonId;
            /** 未查阅理由name */
            public String noCheckReasonName;

        }

    }

}
