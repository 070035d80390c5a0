package com.nordania.wnwd.model.params;

/**
 * 按考点取试题
 */
public class PaperItemParams {

    private Integer kpId;
    private Integer userId;

    public PaperItemParams(Integer kpId, Integer userId) {
        this.kpId = kpId;
        this.userId = userId;
    }

    public Integer getKpId() {
        return kpId;
    }

    public Integer getUserId() {
        return userId;
    }
}
