/*
 * Models a nested result: the outer object carries a Result flag, an Infomation message and a Data
 * payload. Data holds a list of ExamCorrectSpeakList entries plus a list of strings, and each
 * entry holds its own list of Scores. All three nested types are non-static inner classes, so each
 * instance keeps a reference to the object that created it, and building one from outside needs an
 * enclosing instance. Every field is public and also has a getter and setter, so direct field
 * access and the accessors read and write the same value.
 */
package com.drasato.studybroad.bean;

import java.util.List;

public class StudentCorrectListenerPack  {

    /**
     * The field has the same name as the nested type; Java keeps field and type names apart, so
     * getData's return type still resolves to the class.
     */
    public Data Data;

    /**
     * Primitive, so it reads false when never set.
     */
    public boolean Result;

    public String Infomation;

    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        this.Data = data;
    }

    public void setResult(boolean result) {
        this.Result = result;
    }

    public boolean getResult() {
        return Result;
    }

    public void setInfomation(String infomation) {
        this.Infomation = infomation;
    }

    public String getInfomation() {
        return Infomation;
    }

    /**
     * Non-static inner class: creating one outside the outer class takes the form pack.new Data(),
     * which ties the new object to that pack.
     */
    public class Data {

        public List<ExamCorrectSpeakList> examCorrectSpeakList;
        public List<String> arrCol;

        /**
         * Returns the stored list itself, not a copy, so edits to it change this Data; it is null
         * until set.
         */
        public List<ExamCorrectSpeakList> getExamCorrectSpeakList() {
            return examCorrectSpeakList;
        }

        public void setExamCorrectSpeakList(List<ExamCorrectSpeakList> examCorrectSpeakList) {
            this.examCorrectSpeakList = examCorrectSpeakList;
        }

        public List<String> getArrCol() {
            return arrCol;
        }

        public void setArrCol(List<String> arrCol) {
            this.arrCol = arrCol;
        }

        /**
         * Also non-static, so an instance needs a Data instance, as in data.new
         * ExamCorrectSpeakList().
         */
        public class ExamCorrectSpeakList {
            public int Ex_ID;
            public int SectionOrder;
            public int EXA_ID;
            public int UID;
            public String Account;
            public String AnswerContent;
            public int RoleID;
            /**
             * TotalScore is a String while each Scores.Score is an int, so comparing a sum of part
             * scores with the total means parsing the total first.
             */
            public String TotalScore;
            public String type2;
            /**
             * Int fields default to 0 when never set, which reads the same as an explicit 0.
             */
            public int IsCorrected;
            public String questionType;

            public List<Scores> scores;
            public String Name;
            public String reason;

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getName() {
                return Name;
            }

            public void setEx_ID(int Ex_ID) {
                this.Ex_ID = Ex_ID;
            }

            public int getEx_ID() {
                return Ex_ID;
            }

            public void setSectionOrder(int SectionOrder) {
                this.SectionOrder = SectionOrder;
            }

            public int getSectionOrder() {
                return SectionOrder;
            }

            public void setEXA_ID(int EXA_ID) {
                this.EXA_ID = EXA_ID;
            }

            public int getEXA_ID() {
                return EXA_ID;
            }

            public void setUID(int UID) {
                this.UID = UID;
            }

            public int getUID() {
                return UID;
            }

            public void setAccount(String Account) {
                this.Account = Account;
            }

            public String getAccount() {
                return Account;
            }

            public void setAnswerContent(String AnswerContent) {
                this.AnswerContent = AnswerContent;
            }

            public String getAnswerContent() {
                return AnswerContent;
            }

            public void setRoleID(int RoleID) {
                this.RoleID = RoleID;
            }

            public int getRoleID() {
                return RoleID;
            }

            public void setTotalScore(String TotalScore) {
                this.TotalScore = TotalScore;
            }

            public String getTotalScore() {
                return TotalScore;
            }

            public void setType2(String type2) {
                this.type2 = type2;
            }

            public String getType2() {
                return type2;
            }

            public void setIsCorrected(int IsCorrected) {
                this.IsCorrected = IsCorrected;
            }

            public int getIsCorrected() {
                return IsCorrected;
            }

            public void setQuestionType(String questionType) {
                this.questionType = questionType;
            }

            public String getQuestionType() {
                return questionType;
            }

            public List<Scores> getScores() {
                return scores;
            }

            public void setScores(List<Scores> scores) {
                this.scores = scores;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            /**
             * Innermost non-static class, so creating one needs an ExamCorrectSpeakList instance.
             */
            public class Scores {
                public String Name;
                public int EA_ID;
                public int Score;

                public void setName(String Name) {
                    this.Name = Name;
                }

                public String getName() {
                    return Name;
                }

                public void setEA_ID(int EA_ID) {
                    this.EA_ID = EA_ID;
                }

                public int getEA_ID() {
                    return EA_ID;
                }

                public void setScore(int Score) {
                    this.Score = Score;
                }

                public int getScore() {
                    return Score;
                }
            }
        }
    }
}
