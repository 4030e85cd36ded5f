/*
 * Holds a response listing lessons: a result flag, untyped info and param, and a list of DataBean
 * with one entry per lesson. FeedBackListAdapter draws one row from each DataBean. It uses the
 * lesson number, the numeric begin time, the begin string, the teacher name, the lesson status,
 * the feedback flag and the ownership flag. Accessors store and return values and lists as given,
 * without checks or copies.
 */
package com.drasato.studybroad.ui.classmodule.feedback.bean;

import java.util.List;

public class FeedBackListData {

    private boolean Result;
    private Object Infomation;
    private Object param;
    /**
     * The list is returned as stored. FeedBackListAdapter's getCount calls size on whatever list
     * it receives, so a null here must not reach that adapter.
     */
    private List<DataBean> Data;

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

    public Object getParam() {
        return param;
    }

    public void setParam(Object param) {
        this.param = param;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One lesson. Begin and end appear twice, as long values (dateSectBegin, dateSectEnd) and as
     * strings (SectBegin, SectEnd). The adapter formats dateSectBegin for the date text but parses
     * SectBegin for its today test, so both must describe the same moment for a row to read
     * consistently.
     */
    public static class DataBean {

        private long dateSectEnd;
        private String SectEnd;
        private String lessonId;
        private long dateSectBegin;
        private String lessonDate;
        /**
         * Kept as a String and concatenated into the adapter's label unchanged, so a null appears
         * as the text "null".
         */
        private String lessonNo;
        /**
         * The adapter treats 0 as not started, and that label overrides the feedback label. Any
         * other value leaves the isFeedback label in place.
         */
        private int lessonStatus;
        /**
         * FeedBackListAdapter does not read this field, feedbackId, midwkTestId, lessonTeacherId,
         * teacherUid or lessonDate.
         */
        private int lessonFeedbackStatus;
        private String SectBegin;
        private String teacherName;
        private String teacherUid;
        private String lessonTeacherId;
        private int feedbackId;
        /**
         * A value of 1 lets the adapter show the red line for today's lesson. With any other value
         * the line shows only when the configured teacher id matches the adapter's fixed string.
         */
        private int isOwn;
        /**
         * 0 gives the adapter's red label; any other value gives the grey one.
         */
        private int isFeedback;
        private int midwkTestId;

        public String getTeacherUid() {
            return teacherUid;
        }

        public void setTeacherUid(String teacherUid) {
            this.teacherUid = teacherUid;
        }

        public long getDateSectEnd() {
            return dateSectEnd;
        }

        public void setDateSectEnd(long dateSectEnd) {
            this.dateSectEnd = dateSectEnd;
        }

        public String getSectEnd() {
            return SectEnd;
        }

        public void setSectEnd(String SectEnd) {
            this.SectEnd = SectEnd;
        }

        public String getLessonId() {
            return lessonId;
        }

        public void setLessonId(String lessonId) {
            this.lessonId = lessonId;
        }

        public int getLessonStatus() {
            return lessonStatus;
        }

        public void setLessonStatus(int lessonStatus) {
            this.lessonStatus = lessonStatus;
        }

        public int getLessonFeedbackStatus() {
            return lessonFeedbackStatus;
        }

        public void setLessonFeedbackStatus(int lessonFeedbackStatus) {
            this.lessonFeedbackStatus = lessonFeedbackStatus;
        }

        public long getDateSectBegin() {
            return dateSectBegin;
        }

        public void setDateSectBegin(long dateSectBegin) {
            this.dateSectBegin = dateSectBegin;
        }

        public int getIsOwn() {
            return isOwn;
        }

        public void setIsOwn(int isOwn) {
            this.isOwn = isOwn;
        }

        public String getSectBegin() {
            return SectBegin;
        }

        public void setSectBegin(String SectBegin) {
            this.SectBegin = SectBegin;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getLessonNo() {
            return lessonNo;
        }

        public void setLessonNo(String lessonNo) {
            this.lessonNo = lessonNo;
        }

        public int getMidwkTestId() {
            return midwkTestId;
        }

        public void setMidwkTestId(int midwkTestId) {
            this.midwkTestId = midwkTestId;
        }

        public int getFeedbackId() {
            return feedbackId;
        }

        public void setFeedbackId(int feedbackId) {
            this.feedbackId = feedbackId;
        }

        public String getLessonTeacherId() {
            return lessonTeacherId;
        }

        public void setLessonTeacherId(String lessonTeacherId) {
            this.lessonTeacherId = lessonTeacherId;
        }

        public String getLessonDate() {
            return lessonDate;
        }

        public void setLessonDate(String lessonDate) {
            this.lessonDate = lessonDate;
        }

        public int getIsFeedback() {
            return isFeedback;
        }

        public void setIsFeedback(int isFeedback) {
            this.isFeedback = isFeedback;
        }
    }
}
