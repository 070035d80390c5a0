/*
 * Holds one user's rank data as a mutable bean: nine boxed or String fields, each with a plain
 * getter and setter and no other logic, so every value starts as null until its setter runs.
 */
package com.nordania.wnwd.model;

public class UserRank {
    /**
     * Double, not double, so a missing rate stays null; callers that unbox it must check for null
     * first or get a NullPointerException.
     */
    private Double accurancyRate;
    /**
     * errorKpId and errorKpName are set independently; nothing here keeps them consistent with
     * each other or with kpId.
     */
    private Integer errorKpId;
    private String errorKpName;
    private Integer kpId;
    private Double progressRate;
    /**
     * Signed Integer with no range check; the class stores whatever value is set, negative ones
     * included.
     */
    private Integer rankChange;
    private Integer totalTime;
    private Integer userId;
    private Integer userRank;

    public Double getAccurancyRate() {
        return accurancyRate;
    }

    public Integer getErrorKpId() {
        return errorKpId;
    }

    public String getErrorKpName() {
        return errorKpName;
    }

    public Integer getKpId() {
        return kpId;
    }

    public Double getProgressRate() {
        return progressRate;
    }

    public Integer getRankChange() {
        return rankChange;
    }

    public Integer getTotalTime() {
        return totalTime;
    }

    public Integer getUserId() {
        return userId;
    }

    public Integer getUserRank() {
        return userRank;
    }

    public void setAccurancyRate(Double accurancyRate) {
        this.accurancyRate = accurancyRate;
    }

    public void setErrorKpId(Integer errorKpId) {
        this.errorKpId = errorKpId;
    }

    public void setErrorKpName(String errorKpName) {
        this.errorKpName = errorKpName;
    }

    public void setKpId(Integer kpId) {
        this.kpId = kpId;
    }

    public void setProgressRate(Double progressRate) {
        this.progressRate = progressRate;
    }

    public void setRankChange(Integer rankChange) {
        this.rankChange = rankChange;
    }

    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserRank(Integer userRank) {
        this.userRank = userRank;
    }
}
