/*
 * Names a userId and kpId pair, both boxed and both set by the only constructor.
 */
package com.nordania.wnwd.model.params;

public class ClearUserItemParams {
    private Integer userId;
    private Integer kpId;

    /**
     * No null check, so either id may be stored as null.
     */
    public ClearUserItemParams(Integer userId, Integer kpId) {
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
