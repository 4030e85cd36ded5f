/*
 * Carries team and study details as String fields with plain getters and setters. Nothing is
 * parsed or checked, so counts and times come back exactly as the text stored.
 */
package com.drasato.studybroad.bean;

public class TeamDetail {
    private String teamName;

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getVocabularysNumber() {
        return vocabularysNumber;
    }

    public void setVocabularysNumber(String vocabularysNumber) {
        this.vocabularysNumber = vocabularysNumber;
    }

    /**
     * vocabularysNumber and studyTime are Strings, so numeric use needs parsing, and an unset
     * value is null rather than 0.
     */
    private String vocabularysNumber;
    private String teamId;
    private String studyTime;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(String studyTime) {
        this.studyTime = studyTime;
    }

    public String getVocabularyName() {
        return vocabularyName;
    }

    public void setVocabularyName(String vocabularyName) {
        this.vocabularyName = vocabularyName;
    }

    private String vocabularyName;

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    private String classCode;
    /**
     * studyWords is declared next to classCode but has its own accessors below; all fields stay
     * null until set.
     */
    private String studyWords;

    public String getStudyWords() {
        return studyWords;
    }

    public void setStudyWords(String studyWords) {
        this.studyWords = studyWords;
    }

}
