/*
 * Holds the result of parsing one day's JSON object with Gson in ScheduleFragment.analysisLessons.
 * The outer class carries the day's lesson list, and each nested LessonsBean is one lesson row
 * that is appended to the list the schedule adapter shows. A plain new Gson() matches JSON keys to
 * field names exactly, so each field name has to match its server key letter for letter, including
 * case.
 */
package com.drasato.studybroad.ui.schedulemodule.bean;

import java.util.List;

public class ScheduleListData {

    /**
     * Stays null when the parsed JSON has no "lessons" key, because Gson only sets fields whose
     * keys are present. analysisLessons passes the result straight to List.addAll, so the parsed
     * JSON is expected to carry this key.
     */
    private List<LessonsBean> lessons;

    public List<LessonsBean> getLessons() {
        return lessons;
    }

    public void setLessons(List<LessonsBean> lessons) {
        this.lessons = lessons;
    }

    /**
     * Static nested class, so Gson can build it without an outer instance. It is filled by field
     * reflection, so the getters and setters are not used while parsing.
     */
    public static class LessonsBean {

        private String projectCode;
        private String classId;
        /**
         * The getter name isIsPlanServer does not affect parsing, because Gson reads the field,
         * which the JSON key "isPlanServer" must match.
         */
        private boolean isPlanServer;
        private String beginTime;
        /**
         * The capital S is part of the expected JSON key "SectBegin"; a key spelled sectBegin
         * would leave this at 0. The value is held as a long, separate from the string beginTime.
         */
        private long SectBegin;
        private String endTime;
        private int lessonNo;
        private String lessonId;
        /**
         * Like SectBegin, this is matched by the exact key "SectEnd" and defaults to 0 when that
         * key is absent.
         */
        private long SectEnd;
        private String sNameBr;
        private String className;
        private String sAddress;
        private String nowLessonId;
        private String lessonLabelName;
        /**
         * Kept as a String, as is lessonLabelNo, so Gson keeps the value as text rather than
         * converting it to a number.
         */
        private String lessonLabelCount;
        private String lessonLabelNo;
        private String classCode;
        /**
         * A String, not a boolean, so its text is kept exactly as sent rather than being read as
         * true or false.
         */
        private String isMerge;

        public String getProjectCode() {
            return projectCode;
        }

        public void setProjectCode(String projectCode) {
            this.projectCode = projectCode;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public boolean isIsPlanServer() {
            return isPlanServer;
        }

        public void setIsPlanServer(boolean isPlanServer) {
            this.isPlanServer = isPlanServer;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public long getSectBegin() {
            return SectBegin;
        }

        public void setSectBegin(long SectBegin) {
            this.SectBegin = SectBegin;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getLessonNo() {
            return lessonNo;
        }

        public void setLessonNo(int lessonNo) {
            this.lessonNo = lessonNo;
        }

        public String getLessonId() {
            return lessonId;
        }

        public void setLessonId(String lessonId) {
            this.lessonId = lessonId;
        }

        public long getSectEnd() {
            return SectEnd;
        }

        public void setSectEnd(long SectEnd) {
            this.SectEnd = SectEnd;
        }

        public String getSNameBr() {
            return sNameBr;
        }

        public void setSNameBr(String sNameBr) {
            this.sNameBr = sNameBr;
        }

        public String getClassCode() {
            return classCode;
        }

        public void setClassCode(String classCode) {
            this.classCode = classCode;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getSAddress() {
            return sAddress;
        }

        public void setSAddress(String sAddress) {
            this.sAddress = sAddress;
        }

        public String getNowLessonId() {
            return nowLessonId;
        }

        public void setNowLessonId(String nowLessonId) {
            this.nowLessonId = nowLessonId;
        }

        public String getLessonLabelName() {
            return lessonLabelName;
        }

        public void setLessonLabelName(String lessonLabelName) {
            this.lessonLabelName = lessonLabelName;
        }

        public String getLessonLabelCount() {
            return lessonLabelCount;
        }

        public void setLessonLabelCount(String lessonLabelCount) {
            this.lessonLabelCount = lessonLabelCount;
        }

        public String getLessonLabelNo() {
            return lessonLabelNo;
        }

        public void setLessonLabelNo(String lessonLabelNo) {
            this.lessonLabelNo = lessonLabelNo;
        }

        public String getIsMerge() {
            return isMerge;
        }

        public void setIsMerge(String isMerge) {
            this.isMerge = isMerge;
        }
    }
}
