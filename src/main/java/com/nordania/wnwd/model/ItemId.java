package com.nordania.wnwd.model;

/**
 * 推送消息中的商品id
 */
public class ItemId {

    private String itemId;

    public String getItemId() {
        return itemId;
    }
}
