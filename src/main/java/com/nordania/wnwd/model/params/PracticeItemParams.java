/*
 * Same shape as ErrorItemParams: a PageParams subclass holding a userId and kpId set by its
 * constructor.
 */
package com.nordania.wnwd.model.params;

public class PracticeItemParams extends PageParams {
    private Integer userId;
    private Integer kpId;

    /**
     * No argument check; either id may be null.
     */
    public PracticeItemParams(Integer userId, Integer kpId) {
        this.userId = userId;
        this.kpId = kpId;
    }

    public Integer getKpId() {
        return kpId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setKpId(Integer kpId) {
        this.kpId = kpId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
