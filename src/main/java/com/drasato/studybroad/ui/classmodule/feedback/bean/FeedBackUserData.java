/*
 * Holds one reply that carries a feedback record: a success flag, a message text, an untyped param
 * and a nested DataBean. DataBean keeps the record's ids as strings (class, student, lesson), two
 * text sections (study analysis and class performance), and a separate picture list for each
 * section. Each picture entry is a PictureListBean. All three types only store and return values.
 * No field is validated or given a default beyond Java's own (false, 0, null), and list setters
 * keep the caller's list reference.
 */
package com.drasato.studybroad.ui.classmodule.feedback.bean;

import java.util.List;

public class FeedBackUserData {

    /**
     * Stays false until setResult is called, so a reply that never sets it reads as unsuccessful.
     */
    private boolean Result;
    /**
     * The spelling Infomation is also used by the getter and setter, so callers must match it
     * exactly as written.
     */
    private String Infomation;
    /**
     * Null until setData is called; check getData before reading any nested field, or the call
     * chain throws a NullPointerException.
     */
    private DataBean Data;
    /**
     * Typed as Object with no cast here, so a caller must know or test the runtime type before
     * using it.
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

    /**
     * Static nested class, so it can be built and filled without an outer FeedBackUserData
     * instance.
     */
    public static class DataBean {
        /**
         * Primitive ints and longs in this class default to 0 when never set, so an unset id
         * cannot be told apart from a real 0.
         */
        private int id;
        private String class_id;
        private String student_id;
        private String study_analysis;
        private String class_performance;
        private int created_user;
        private long create_time;
        /**
         * These Object-typed fields take any value, including null, and are returned unconverted
         * by their getters.
         */
        private Object modified_user;
        private Object modify_time;
        private int is_active;
        /**
         * The getter and setter capitalise the letter after the prefix (getNLessonNo), and
         * getSStudentID does the same for sStudentID.
         */
        private int nLessonNo;
        private Object nGender;
        private Object sStudentID;
        private Object NickName;
        private Object StudentName;
        private Object IconUrl;
        private String classCode;
        private String className;
        private String lesson_id;
        /**
         * With the wildcard type, elements can only be read as Object, and nothing but null can be
         * added through this reference.
         */
        private List<?> audioList;
        /**
         * Pictures for the class performance text and for the study analysis text are kept in two
         * separate lists of the same entry type.
         */
        private List<PictureListBean> classPerformancePicList;
        private List<PictureListBean> studyAnalysisPicList;

        /**
         * Returns the stored list itself, so changes made by the caller also change this bean's
         * contents.
         */
        public List<PictureListBean> getClassPerformancePicList() {
            return classPerformancePicList;
        }

        public void setClassPerformancePicList(List<PictureListBean> classPerformancePicList) {
            this.classPerformancePicList = classPerformancePicList;
        }

        public List<PictureListBean> getStudyAnalysisPicList() {
            return studyAnalysisPicList;
        }

        public void setStudyAnalysisPicList(List<PictureListBean> studyAnalysisPicList) {
            this.studyAnalysisPicList = studyAnalysisPicList;
        }

        public Object getSStudentID() {
            return sStudentID;
        }

        public void setSStudentID(Object sStudentID) {
            this.sStudentID = sStudentID;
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

        public Object getNickName() {
            return NickName;
        }

        public void setNickName(Object NickName) {
            this.NickName = NickName;
        }

        public String getStudent_id() {
            return student_id;
        }

        public void setStudent_id(String student_id) {
            this.student_id = student_id;
        }

        public Object getStudentName() {
            return StudentName;
        }

        public void setStudentName(Object StudentName) {
            this.StudentName = StudentName;
        }

        public Object getIconUrl() {
            return IconUrl;
        }

        public void setIconUrl(Object IconUrl) {
            this.IconUrl = IconUrl;
        }

        public String getClass_performance() {
            return class_performance;
        }

        public void setClass_performance(String class_performance) {
            this.class_performance = class_performance;
        }

        public Object getModified_user() {
            return modified_user;
        }

        public void setModified_user(Object modified_user) {
            this.modified_user = modified_user;
        }

        public int getNLessonNo() {
            return nLessonNo;
        }

        public void setNLessonNo(int nLessonNo) {
            this.nLessonNo = nLessonNo;
        }

        public Object getNGender() {
            return nGender;
        }

        public void setNGender(Object nGender) {
            this.nGender = nGender;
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

        public String getStudy_analysis() {
            return study_analysis;
        }

        public void setStudy_analysis(String study_analysis) {
            this.study_analysis = study_analysis;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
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

        public List<?> getAudioList() {
            return audioList;
        }

        public void setAudioList(List<?> audioList) {
            this.audioList = audioList;
        }

        /**
         * Describes one attached file: its name, its type, a sort key, the feedback id it belongs
         * to, and audit values for creation and modification.
         */
        public static class PictureListBean {

            private int id;
            /**
             * The sort key is a String, so ordering by it compares text: "10" comes before "2".
             */
            private String sort;
            private int created_user;
            private int is_active;
            /**
             * A long, so values beyond the int range still fit.
             */
            private long create_time;
            private String contact_type;
            /**
             * Defaults to 0 when never set, like the other int fields here.
             */
            private int feedback_id;
            private String file_name;
            private Object modify_time;
            private Object modified_user;
            /**
             * Free text; no set of allowed file types is enforced here.
             */
            private String file_type;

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
    }

}
