/*
 * Wraps a task list response: a Result flag, an Infomation value and a param kept as Object, and a
 * DataBean holding two lists that share the TaskListBean element type. DataBean and TaskListBean
 * are static nested classes, so they can be created on their own as TaskAssignmentData.DataBean
 * and TaskAssignmentData.DataBean.TaskListBean without any outer instance. Accessors only store
 * and return values. The list getters return the stored list itself, so changes made through them
 * show in this object.
 */
package com.drasato.studybroad.bean;

import java.util.List;

public class TaskAssignmentData {

    /**
     * Primitive, so an instance whose Result was never set reports false from isResult.
     */
    private boolean Result;
    /**
     * Typed as Object, so a caller must check the runtime type before treating it as text or a
     * number.
     */
    private Object Infomation;
    private DataBean Data;
    private Object param;

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean Result) {
        this.Result = Result;
    }

    public Object getInfomation() {
        return Infomation;
    }

    public void setInfomation(Object Infomation) {
        this.Infomation = Infomation;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public Object getParam() {
        return param;
    }

    public void setParam(Object param) {
        this.param = param;
    }

    public static class DataBean {
        private List<TaskListBean> taskList;
        /**
         * Same element type as taskList, so one TaskListBean shape serves entries of both lists;
         * either list is null until set.
         */
        private List<TaskListBean> leciGroup;

        public List<TaskListBean> getLeciGroup() {
            return leciGroup;
        }

        public void setLeciGroup(List<TaskListBean> leciGroup) {
            this.leciGroup = leciGroup;
        }

        public List<TaskListBean> getTaskList() {
            return taskList;
        }

        public void setTaskList(List<TaskListBean> taskList) {
            this.taskList = taskList;
        }

        public static class TaskListBean {

            private String OpenDate;
            /**
             * taskfinishCount and completionRate are Strings while studentCount is an int, so
             * arithmetic that combines them needs the strings parsed first, and an unset string is
             * null rather than 0.
             */
            private String taskfinishCount;
            private String completionRate;
            private String teacherName;
            private String labName;
            /**
             * The int IDs and taskType default to 0 when not set, so 0 cannot be told apart from a
             * missing value.
             */
            private int ST_ID;
            private int taskType;
            private int UID;
            private int refID;
            /**
             * classId and groupId are Strings, even though the other IDs in this class are ints.
             */
            private String classId;
            private String taskName;
            private int studentCount;
            private String groupId;

            /**
             * A long, so values beyond the int range fit; it reads 0 until set.
             */
            private long createTime;
            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getStudentCount() {
                return studentCount;
            }

            public void setStudentCount(int studentCount) {
                this.studentCount = studentCount;
            }

            public String getClassId() {
                return classId;
            }

            public void setClassId(String classId) {
                this.classId = classId;
            }

            public int getRefID() {
                return refID;
            }

            public void setRefID(int refID) {
                this.refID = refID;
            }

            public int getUID() {
                return UID;
            }

            public void setUID(int UID) {
                this.UID = UID;
            }

            public int getTaskType() {
                return taskType;
            }

            public void setTaskType(int taskType) {
                this.taskType = taskType;
            }

            public int getST_ID() {
                return ST_ID;
            }

            public void setST_ID(int ST_ID) {
                this.ST_ID = ST_ID;
            }

            public String getLabName() {
                return labName;
            }

            public void setLabName(String labName) {
                this.labName = labName;
            }

            public String getOpenDate() {
                return OpenDate;
            }

            public void setOpenDate(String OpenDate) {
                this.OpenDate = OpenDate;
            }

            public String getTaskfinishCount() {
                return taskfinishCount;
            }

            public void setTaskfinishCount(String taskfinishCount) {
                this.taskfinishCount = taskfinishCount;
            }

            public String getCompletionRate() {
                return completionRate;
            }

            public void setCompletionRate(String completionRate) {
                this.completionRate = completionRate;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public String getTaskName() {
                return taskName;
            }

            public void setTaskName(String taskName) {
                this.taskName = taskName;
            }

            public String getGroupId() {
                return groupId;
            }

            public void setGroupId(String groupId) {
                this.groupId = groupId;
            }
        }
    }
}
