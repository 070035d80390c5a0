/*
 * Pairs a score with a userId.
 */
package com.nordania.wnwd.model.params;

public class SatisfactionParams {
    private Integer score;
    private Integer userId;

    /**
     * Takes score before userId, unlike the other constructors here, which take userId first; no
     * range is enforced on score.
     */
    public SatisfactionParams(Integer score, Integer userId) {
        this.score = score;
        this.userId = userId;
    }

    public Integer getScore() {
        return score;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
