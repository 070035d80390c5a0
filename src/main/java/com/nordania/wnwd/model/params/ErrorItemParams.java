/*
 * Extends PageParams with a userId and a kpId set in its constructor.
 */
package com.nordania.wnwd.model.params;

public class ErrorItemParams extends PageParams{
    private Integer userId;
    private Integer kpId;

    /**
     * The implicit super() call means PageParams must offer an accessible no-argument constructor.
     */
    public ErrorItemParams(Integer userId, Integer kpId) {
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
