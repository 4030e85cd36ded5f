/*
 * Wraps a task completion response: a Result flag, an Infomation message, a param and one DataBean
 * describing a single task. DataBean carries task and class labels, counts and three student
 * lists: completedList and notCompletedList both use NotCompletedListBean, while executList uses
 * ExecutListBean. Many fields are typed Object, so their runtime type depends on whatever fills
 * them and callers have to check it. Accessors store and return values as given, except the
 * NotCompletedListBean getters for nOutType, nInType and bValid, which turn null into "0".
 */
package com.drasato.studybroad.bean;

import java.util.List;

public class TaskCompletionData {

    /**
     * Primitive, so isResult reports false when the value was never set.
     */
    private boolean Result;
    /**
     * A String here, unlike the Object-typed Infomation in TaskAssignmentData.
     */
    private String Infomation;
    private DataBean Data;
    private Object param;

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean Result) {
        this.Result = Result;
    }

    public String getInfomation() {
        return Infomation;
    }

    public void setInfomation(String Infomation) {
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

    /**
     * Static nested, so it can be built as new TaskCompletionData.DataBean() with no outer
     * instance.
     */
    public static class DataBean {

        private String C_ID;
        private String className;
        /**
         * The counts are separate ints, not derived from the lists: completedNum is never
         * recomputed from completedList.size(), so the two can disagree if only one is set.
         */
        private int completedNum;
        private int notCompletedNum;
        private String freeTaskName;
        private String lcName;
        private String projectCode;
        private String taskName;
        private int TaskType;
        private int ST_ID;
        /**
         * materialsName, teacherName and labelNameMater are Object while the neighbouring name
         * fields are String, so these need a type check before use as text.
         */
        private Object materialsName;
        private Object teacherName;
        private String labelNamePaper;
        private Object labelNameMater;
        /**
         * labelNameFree is a String like labelNamePaper, while labelNameMater between them is
         * Object.
         */
        private String labelNameFree;
        /**
         * needCorrect is a String, not a boolean, so any test on it has to compare text; it is
         * null when not set.
         */
        private String needCorrect;
        private int notCorrectedNum;

        public String getLabelNamePaper() {
            return labelNamePaper;
        }

        public void setLabelNamePaper(String labelNamePaper) {
            this.labelNamePaper = labelNamePaper;
        }

        /**
         * Declared between accessors; field order within a Java class has no effect on access, so
         * its getter and setter further down still reach it.
         */
        private Object isCorrect;

        /**
         * dtBeginDate is held as a String, so no date parsing or format check happens here; the
         * text comes back exactly as stored.
         */
        public String getDtBeginDate() {
            return dtBeginDate;
        }

        public void setDtBeginDate(String dtBeginDate) {
            this.dtBeginDate = dtBeginDate;
        }

        private String dtBeginDate;
        /**
         * nLessonNo, SectBegin, SectEnd and CC_ID are all Object, so a number or a string may sit
         * in them depending on how they were filled.
         */
        private Object nLessonNo;
        private Object SectBegin;
        private Object SectEnd;
        private Object CC_ID;

        public String getPaperName() {
            return paperName;
        }

        public void setPaperName(String paperName) {
            this.paperName = paperName;
        }

        private String paperName;
        /**
         * RefID is an int and reads 0 when not set.
         */
        private int RefID;
        private List<NotCompletedListBean> notCompletedList;
        /**
         * completedList reuses NotCompletedListBean as its element type, so completed and
         * not-completed students carry the same fields and only the list they sit in tells them
         * apart.
         */
        private List<NotCompletedListBean> completedList;
        /**
         * executList uses ExecutListBean, whose CreateTime, TotalScore and IsCorrected are Object
         * instead of the Strings used in NotCompletedListBean.
         */
        private List<ExecutListBean> executList;

        public int getRefID() {
            return RefID;
        }

        public void setRefID(int RefID) {
            this.RefID = RefID;
        }

        public Object getCC_ID() {
            return CC_ID;
        }

        public void setCC_ID(Object CC_ID) {
            this.CC_ID = CC_ID;
        }

        public String getLabelNameFree() {
            return labelNameFree;
        }

        public void setLabelNameFree(String labelNameFree) {
            this.labelNameFree = labelNameFree;
        }

        public Object getSectBegin() {
            return SectBegin;
        }

        public void setSectBegin(Object SectBegin) {
            this.SectBegin = SectBegin;
        }

        public Object getSectEnd() {
            return SectEnd;
        }

        public void setSectEnd(Object SectEnd) {
            this.SectEnd = SectEnd;
        }

        public Object getNLessonNo() {
            return nLessonNo;
        }

        public void setNLessonNo(Object nLessonNo) {
            this.nLessonNo = nLessonNo;
        }

        public String getProjectCode() {
            return projectCode;
        }

        public void setProjectCode(String projectCode) {
            this.projectCode = projectCode;
        }

        public int getST_ID() {
            return ST_ID;
        }

        public void setST_ID(int ST_ID) {
            this.ST_ID = ST_ID;
        }

        public String getC_ID() {
            return C_ID;
        }

        public void setC_ID(String C_ID) {
            this.C_ID = C_ID;
        }

        public Object getIsCorrect() {
            return isCorrect;
        }

        public void setIsCorrect(Object isCorrect) {
            this.isCorrect = isCorrect;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public int getTaskType() {
            return TaskType;
        }

        public void setTaskType(int TaskType) {
            this.TaskType = TaskType;
        }

        public String getFreeTaskName() {
            return freeTaskName;
        }

        public void setFreeTaskName(String freeTaskName) {
            this.freeTaskName = freeTaskName;
        }

        /**
         * List getters return the stored list itself, not a copy, so edits through them change
         * this DataBean; each list is null until set.
         */
        public List<NotCompletedListBean> getCompletedList() {
            return completedList;
        }

        public void setCompletedList(List<NotCompletedListBean> completedList) {
            this.completedList = completedList;
        }

        public List<NotCompletedListBean> getNotCompletedList() {
            return notCompletedList;
        }

        public void setNotCompletedList(List<NotCompletedListBean> notCompletedList) {
            this.notCompletedList = notCompletedList;
        }

        public List<ExecutListBean> getExecutList() {
            return executList;
        }

        public void setExecutList(List<ExecutListBean> executList) {
            this.executList = executList;
        }

        public String getLcName() {
            return lcName;
        }

        public void setLcName(String lcName) {
            this.lcName = lcName;
        }


        /**
         * Plain stored values: setCompletedNum(5) with a three-entry completedList still makes
         * getCompletedNum return 5.
         */
        public int getCompletedNum() {
            return completedNum;
        }

        public void setCompletedNum(int completedNum) {
            this.completedNum = completedNum;
        }

        public int getNotCompletedNum() {
            return notCompletedNum;
        }

        public void setNotCompletedNum(int notCompletedNum) {
            this.notCompletedNum = notCompletedNum;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public Object getMaterialsName() {
            return materialsName;
        }

        public void setMaterialsName(Object materialsName) {
            this.materialsName = materialsName;
        }

        public Object getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(Object teacherName) {
            this.teacherName = teacherName;
        }

        public Object getLabelNameMater() {
            return labelNameMater;
        }

        public void setLabelNameMater(Object labelNameMater) {
            this.labelNameMater = labelNameMater;
        }

        public String getNeedCorrect() {
            return needCorrect;
        }

        public void setNeedCorrect(String needCorrect) {
            this.needCorrect = needCorrect;
        }

        /**
         * notCorrectedNum is separate from needCorrect and from the rows' IsCorrected values;
         * nothing here derives one from the others.
         */
        public int getNotCorrectedNum() {
            return notCorrectedNum;
        }

        public void setNotCorrectedNum(int notCorrectedNum) {
            this.notCorrectedNum = notCorrectedNum;
        }

        /**
         * topThree is a plain String with no parsing, returned as stored; the field is declared
         * just below its accessors.
         */
        public String getTopThree() {
            return topThree;
        }

        public void setTopThree(String topThree) {
            this.topThree = topThree;
        }

        private String topThree;

        /**
         * Static nested row type used by executList; it can be created without a DataBean
         * instance.
         */
        public static class ExecutListBean {

            /**
             * CreateTime, TotalScore and IsCorrected are Object, so each needs a runtime type
             * check before it is read as text or a number.
             */
            private Object CreateTime;
            private int UID;
            private String studentName;
            private String sClassID;

            public String getStudentId() {
                return studentId;
            }

            public void setStudentId(String studentId) {
                this.studentId = studentId;
            }

            private String studentId;

            private Object TotalScore;
            private String IconUrl;
            /**
             * nGender is an int and reads 0 when never set.
             */
            private int nGender;
            private Object IsCorrected;

            public int getUID() {
                return UID;
            }

            public void setUID(int UID) {
                this.UID = UID;
            }

            public Object getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(Object CreateTime) {
                this.CreateTime = CreateTime;
            }

            public String getStudentName() {
                return studentName;
            }

            public void setStudentName(String studentName) {
                this.studentName = studentName;
            }

            public String getSClassID() {
                return sClassID;
            }

            public void setSClassID(String sClassID) {
                this.sClassID = sClassID;
            }

            /**
             * Returns Object, so a caller comparing it with a NotCompletedListBean's String
             * IsCorrected has to convert first.
             */
            public Object getIsCorrected() {
                return IsCorrected;
            }

            public void setIsCorrected(Object isCorrected) {
                IsCorrected = isCorrected;
            }

            public Object getTotalScore() {
                return TotalScore;
            }

            public void setTotalScore(Object TotalScore) {
                this.TotalScore = TotalScore;
            }

            public String getIconUrl() {
                return IconUrl;
            }

            public void setIconUrl(String IconUrl) {
                this.IconUrl = IconUrl;
            }

            public int getNGender() {
                return nGender;
            }

            public void setNGender(int nGender) {
                this.nGender = nGender;
            }
        }

        /**
         * Static nested row type used by both completedList and notCompletedList.
         */
        public static class NotCompletedListBean {

            private int UID;
            private String studentId;
            private String studentName;
            /**
             * IsCorrected and TotalScore are Strings in this row type, whereas ExecutListBean
             * holds the same two names as Object.
             */
            private String IsCorrected;
            private String TotalScore;
            private String IconUrl;
            private String sClassID;
            private String needCorrect;
            private int nGender;
            private Object IsCorrectedFree;
            private Object IsCorrectedPaper;
            private Object TotalScorePaper;
            private Object TotalScoreFree;

            public int getPaperId() {
                return paperId;
            }

            public void setPaperId(int paperId) {
                this.paperId = paperId;
            }

            /**
             * paperId, freetask_id and examID are ints, so each reads 0 when not set.
             */
            private int paperId;

            public String getProjectCode() {
                return projectCode;
            }

            public void setProjectCode(String projectCode) {
                this.projectCode = projectCode;
            }

            private String projectCode;

            public int getFreetask_id() {
                return freetask_id;
            }

            public void setFreetask_id(int freetask_id) {
                this.freetask_id = freetask_id;
            }

            private int freetask_id;

            public int getExamID() {
                return examID;
            }

            public void setExamID(int examID) {
                this.examID = examID;
            }

            private int examID;
            public String getLcName() {
                return lcName;
            }

            public void setLcName(String lcName) {
                this.lcName = lcName;
            }

            private String lcName;

            /**
             * Converts null to "0" on read only: the field itself stays null, and any non-null
             * value is returned as is. For example, never set gives "0", setnOutType("2") gives
             * "2", and setnOutType("") gives "" because only null is replaced.
             */
            public String getnOutType() {
                return nOutType == null ? "0" : nOutType;
            }

            public void setnOutType(String nOutType) {
                this.nOutType = nOutType;
            }

            /**
             * Same null-to-"0" rule as getnOutType; the stored field itself is never changed by
             * this getter.
             */
            public String getnInType() {
                return nInType == null ? "0" : nInType;
            }

            public void setnInType(String nInType) {
                this.nInType = nInType;
            }

            /**
             * Null becomes "0" here too, so a row whose bValid was never filled reads exactly like
             * one set to "0"; only a non-null other value reads differently.
             */
            public String getbValid() {
                return bValid == null ? "0" : bValid;
            }

            public void setbValid(String bValid) {
                this.bValid = bValid;
            }

            public int getCnt() {
                return cnt;
            }

            public void setCnt(int cnt) {
                this.cnt = cnt;
            }

            private String nOutType; // 默认值 "0"
            private String nInType; // 默认值 "0"
            private String bValid; // 用来判断是否是无效学生，"0" 是无效学生
            /**
             * cnt is an int and reads 0 when not set.
             */
            private int cnt;
            public String getNeedCorrect() {
                return needCorrect;
            }

            public void setNeedCorrect(String needCorrect) {
                this.needCorrect = needCorrect;
            }

            /**
             * The Free and Paper variants are Object, so their values come back with whatever
             * runtime type they were stored with.
             */
            public Object getIsCorrectedFree() {
                return IsCorrectedFree;
            }

            public void setIsCorrectedFree(Object isCorrectedFree) {
                IsCorrectedFree = isCorrectedFree;
            }



            public int getUID() {
                return UID;
            }

            public void setUID(int UID) {
                this.UID = UID;
            }

            public String getStudentName() {
                return studentName;
            }

            public void setStudentName(String studentName) {
                this.studentName = studentName;
            }

            /**
             * Returns the String as stored, so it is null when unset, unlike nOutType, nInType and
             * bValid, which default to "0".
             */
            public String getIsCorrected() {
                return IsCorrected;
            }

            public void setIsCorrected(String IsCorrected) {
                this.IsCorrected = IsCorrected;
            }

            public String getTotalScore() {
                return TotalScore;
            }

            public void setTotalScore(String TotalScore) {
                this.TotalScore = TotalScore;
            }

            public String getIconUrl() {
                return IconUrl;
            }

            public void setIconUrl(String IconUrl) {
                this.IconUrl = IconUrl;
            }

            public String getSClassID() {
                return sClassID;
            }

            public void setSClassID(String sClassID) {
                this.sClassID = sClassID;
            }

            public int getNGender() {
                return nGender;
            }

            public void setNGender(int nGender) {
                this.nGender = nGender;
            }

            public Object getTotalScoreFree() {
                return TotalScoreFree;
            }

            public void setTotalScoreFree(Object totalScoreFree) {
                TotalScoreFree = totalScoreFree;
            }

            public Object getIsCorrectedPaper() {
                return IsCorrectedPaper;
            }

            public void setIsCorrectedPaper(Object isCorrectedPaper) {
                IsCorrectedPaper = isCorrectedPaper;
            }

            public Object getTotalScorePaper() {
                return TotalScorePaper;
            }

            public void setTotalScorePaper(Object totalScorePaper) {
                TotalScorePaper = totalScorePaper;
            }

            public String getStudentId() {
                return studentId;
            }

            public void setStudentId(String studentId) {
                this.studentId = studentId;
            }
        }
    }
}
