/*
 * Mutable holder for a reply: its content, the questionId it targets, a shortName and the userId.
 */
package com.nordania.wnwd.model.params;

public class AddQuestionReplyParams {
    private String content;
    /**
     * questionId and userId are primitive ints defaulting to 0, while content and shortName stay
     * null until their setters run.
     */
    private int questionId;
    private String shortName;
    private int userId;

    public String getContent() {
        return this.content;
    }

    public int getQuestionId() {
        return this.questionId;
    }

    public String getShortName() {
        return this.shortName;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
