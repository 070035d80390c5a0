/*
 * Pairs a userId with kpIds, a single String rather than a list, both set through the constructor
 * and changeable by setters.
 */
package com.nordania.wnwd.model.params;

public class ChangeCourseParams {
    private Integer userId;
    private String kpIds;

    /**
     * Neither argument is validated.
     */
    public ChangeCourseParams(Integer userId, String kpIds) {
        this.userId = userId;
        this.kpIds = kpIds;
    }

    public String getKpIds() {
        return kpIds;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setKpIds(String kpIds) {
        this.kpIds = kpIds;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
