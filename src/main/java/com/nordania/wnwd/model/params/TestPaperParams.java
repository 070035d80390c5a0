/*
 * Holds a userId, a type and a kpId.
 */
package com.nordania.wnwd.model.params;

public class TestPaperParams {
    private Integer userId;
    private Integer type;
    private Integer kpId;

    /**
     * Arguments are userId, type, kpId in that order; with three Integer parameters a swapped call
     * still compiles, so callers must keep the order.
     */
    public TestPaperParams(Integer userId, Integer type, Integer kpId) {
        this.userId = userId;
        this.type = type;
        this.kpId = kpId;
    }

    public Integer getKpId() {
        return kpId;
    }

    public Integer getType() {
        return type;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setKpId(Integer kpId) {
        this.kpId = kpId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
