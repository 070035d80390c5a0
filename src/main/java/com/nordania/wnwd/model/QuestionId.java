/*
 * Carries a class ID and a question ID as strings and hands them out as ints.
 */
package com.nordania.wnwd.model;

/**
 * 问题 ID
 */
public class QuestionId {

    private String classId;
    private String questionId;

    /**
     * Parses on every call, so a null or non-numeric value such as "a1" throws
     * NumberFormatException, while "12" returns 12.
     */
    public int getClassId() {
        return Integer.parseInt(classId);
    }

    public int getQuestionId() {
        return Integer.parseInt(questionId);
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
}
