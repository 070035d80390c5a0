/*
 * Carries one answer string with the userId, kpId and paperId it belongs to; all four come through
 * the constructor and any can be swapped later by its setter.
 */
package com.nordania.wnwd.model.params;

public class AnswerPaperParams {
    private Integer userId;
    private Integer kpId;
    private String answer;
    private Integer paperId;

    /**
     * Stores the arguments unchecked; compared with AnswerParams it adds paperId, and like that
     * class it has no no-argument constructor.
     */
    public AnswerPaperParams(Integer userId, Integer kpId, String answer, Integer paperId) {
        this.userId = userId;
        this.kpId = kpId;
        this.answer = answer;
        this.paperId = paperId;
    }

    public String getAnswer() {
        return answer;
    }

    public Integer getKpId() {
        return kpId;
    }

    public Integer getPaperId() {
        return paperId;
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

    public void setPaperId(Integer paperId) {
        this.paperId = paperId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
