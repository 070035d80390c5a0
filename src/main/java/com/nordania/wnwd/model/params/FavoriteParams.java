package com.nordania.wnwd.model.params;

/**
 * 收藏/取消收藏试题
 */
public class FavoriteParams {

    private Integer userId;
    private Integer itemId;

    public FavoriteParams(Integer userId, Integer itemId) {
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
