/*
 * Holds a response carrying one class feedback record: a result flag, an info string, an untyped
 * param and a DataBean. DataBean holds the lesson's identifiers, text for the review, lecture
 * content and homework sections, and one list of PictureListBean per section. Every accessor just
 * returns or replaces its field with no checks or copies, so lists passed in or out are shared
 * with the caller. Until set, fields hold Java defaults: false, 0 or null.
 */
package com.drasato.studybroad.ui.classmodule.feedback.bean;

import java.util.List;

public class FeedBackClassData {

    /**
     * isResult returns false until a value is set.
     */
    private boolean Result;
    /**
     * Typed String here, while FeedBackListData and FeedBackParticularData declare the same-named
     * field as Object.
     */
    private String Infomation;
    private DataBean Data;
    /**
     * Object-typed, so any value can be stored and readers must check its type before casting.
     */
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

    public static class DataBean {

        private int id;
        private int created_user;
        private int is_active;
        /**
         * modified_user and modify_time are Object-typed. Whatever value is stored comes back
         * unchanged, and readers must test its type before use.
         */
        private Object modified_user;
        private int nLessonNo;
        private String class_id;
        private String classCode;
        private String this_homework;
        private long create_time;
        private String className;
        private String lesson_id;
        private Object modify_time;
        /**
         * The wildcard element type means the getter yields elements only as Object, while the
         * setter accepts a list of any element type.
         */
        private List<?> audioList;
        private String review_lesson;
        private String this_lecture_content;
        /**
         * A plain int with no range check, so any value can be stored and read back.
         */
        private int is_feedback;

        /**
         * The three section lists share one element type, and each is null until its setter runs.
         */
        private List<FeedBackClassData.DataBean.PictureListBean> reviewLessonPicList;
        private List<FeedBackClassData.DataBean.PictureListBean> thisLectureContentPicList;
        private List<FeedBackClassData.DataBean.PictureListBean> thisHomeworkPicList;

        /**
         * Returns the stored list itself, so adding or removing through it changes this bean.
         */
        public List<PictureListBean> getReviewLessonPicList() {
            return reviewLessonPicList;
        }

        public void setReviewLessonPicList(List<PictureListBean> reviewLessonPicList) {
            this.reviewLessonPicList = reviewLessonPicList;
        }

        public List<PictureListBean> getThisLectureContentPicList() {
            return thisLectureContentPicList;
        }

        public void setThisLectureContentPicList(List<PictureListBean> thisLectureContentPicList) {
            this.thisLectureContentPicList = thisLectureContentPicList;
        }

        public List<PictureListBean> getThisHomeworkPicList() {
            return thisHomeworkPicList;
        }

        public void setThisHomeworkPicList(List<PictureListBean> thisHomeworkPicList) {
            this.thisHomeworkPicList = thisHomeworkPicList;
        }

        /**
         * Describes one attached file, linked by feedback_id and located by path, with its name,
         * type and contact_type kept as strings.
         */
        public static class PictureListBean {
            private int id;
            /**
             * sort is a String, so if pictures are ordered by comparing it as text, "10" comes
             * before "9".
             */
            private String sort;
            private int created_user;
            private int is_active;
            private String path;
            private long create_time;
            private String contact_type;
            private int feedback_id;
            private String file_name;
            private Object modify_time;
            private Object modified_user;
            private String file_type;

            /**
             * Accessor names follow JavaBeans rules, so tools that derive property names from
             * accessors keep the underscores; getCreated_user yields the property created_user.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public int getCreated_user() {
                return created_user;
            }

            public void setCreated_user(int created_user) {
                this.created_user = created_user;
            }

            public int getIs_active() {
                return is_active;
            }

            public void setIs_active(int is_active) {
                this.is_active = is_active;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public long getCreate_time() {
                return create_time;
            }

            public void setCreate_time(long create_time) {
                this.create_time = create_time;
            }

            public String getContact_type() {
                return contact_type;
            }

            public void setContact_type(String contact_type) {
                this.contact_type = contact_type;
            }

            public int getFeedback_id() {
                return feedback_id;
            }

            public void setFeedback_id(int feedback_id) {
                this.feedback_id = feedback_id;
            }

            public String getFile_name() {
                return file_name;
            }

            public void setFile_name(String file_name) {
                this.file_name = file_name;
            }

            public Object getModify_time() {
                return modify_time;
            }

            public void setModify_time(Object modify_time) {
                this.modify_time = modify_time;
            }

            public Object getModified_user() {
                return modified_user;
            }

            public void setModified_user(Object modified_user) {
                this.modified_user = modified_user;
            }

            public String getFile_type() {
                return file_type;
            }

            public void setFile_type(String file_type) {
                this.file_type = file_type;
            }
        }

        public String getReview_lesson() {
            return review_lesson;
        }

        public void setReview_lesson(String review_lesson) {
            this.review_lesson = review_lesson;
        }

        public String getThis_lecture_content() {
            return this_lecture_content;
        }

        public void setThis_lecture_content(String this_lecture_content) {
            this.this_lecture_content = this_lecture_content;
        }

        public int getIs_active() {
            return is_active;
        }

        public void setIs_active(int is_active) {
            this.is_active = is_active;
        }

        public int getCreated_user() {
            return created_user;
        }

        public void setCreated_user(int created_user) {
            this.created_user = created_user;
        }

        public Object getModified_user() {
            return modified_user;
        }

        public void setModified_user(Object modified_user) {
            this.modified_user = modified_user;
        }

        /**
         * Under JavaBeans rules this accessor yields the property NLessonNo, because two leading
         * capitals are kept. That differs from the field name nLessonNo and matters to anything
         * that maps values by accessor.
         */
        public int getNLessonNo() {
            return nLessonNo;
        }

        public void setNLessonNo(int nLessonNo) {
            this.nLessonNo = nLessonNo;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getClassCode() {
            return classCode;
        }

        public void setClassCode(String classCode) {
            this.classCode = classCode;
        }

        public String getThis_homework() {
            return this_homework;
        }

        public void setThis_homework(String this_homework) {
            this.this_homework = this_homework;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getLesson_id() {
            return lesson_id;
        }

        public void setLesson_id(String lesson_id) {
            this.lesson_id = lesson_id;
        }

        public Object getModify_time() {
            return modify_time;
        }

        public void setModify_time(Object modify_time) {
            this.modify_time = modify_time;
        }

        /**
         * The list comes back as stored, so its elements must be cast by the caller.
         */
        public List<?> getAudioList() {
            return audioList;
        }

        public void setAudioList(List<?> audioList) {
            this.audioList = audioList;
        }

        /**
         * No range is enforced; the int passes through unchanged in both directions.
         */
        public int getIs_feedback() {
            return is_feedback;
        }

        public void setIs_feedback(int is_feedback) {
            this.is_feedback = is_feedback;
        }
    }
}
