package com.nordania.wnwd.model.params;

/**
 * 试题详情
 */
public class ItemInfoParams {

    private Integer userId;
    private Integer itemId;

    public ItemInfoParams(Integer userId, Integer itemId) {
        this.userId = userId;
        this.itemId = itemId;
    }

    public Integer getUserId() {
        return userId;
    }

    public Integer getItemId() {
        return itemId;
    }
}
