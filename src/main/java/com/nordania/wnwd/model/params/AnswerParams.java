/*
 * Holds an answer string tied to a userId and a kpId.
 */
package com.nordania.wnwd.model.params;

public class AnswerParams {
    private Integer userId;
    private Integer kpId;
    private String answer;

    /**
     * Sole constructor, so every instance is created with all three values; nulls pass through
     * unchecked and the setters can replace each value afterwards.
     */
    public AnswerParams(Integer userId, Integer kpId, String answer) {
        this.userId = userId;
        this.kpId = kpId;
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }

    public Integer getKpId() {
        return kpId;
    }


    public Integer getUserId() {
        return userId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setKpId(Integer kpId) {
        this.kpId = kpId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
