/*
 * Holds a userId, kpId and itemClass, all boxed Integers set by the constructor.
 */
package com.nordania.wnwd.model.params;

public class KpProgressParams {
    private Integer userId;
    private Integer kpId;
    private Integer itemClass;

    /**
     * Same three fields and argument order as TestItemParams, but this class does not extend
     * PageParams.
     */
    public KpProgressParams(Integer userId, Integer kpId, Integer itemClass) {
        this.userId = userId;
        this.kpId = kpId;
        this.itemClass = itemClass;
    }

    public Integer getItemClass() {
        return itemClass;
    }

    public Integer getKpId() {
        return kpId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setItemClass(Integer itemClass) {
        this.itemClass = itemClass;
    }

    public void setKpId(Integer kpId) {
        this.kpId = kpId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
