package com.nordania.wnwd.model;

/**
 * 订单中的一项商品及数量
 */
public class GoodsMsg {

    private int itemId; //商品id
    private int itemCount; //数量

    public GoodsMsg(int itemId, int itemCount) {
        this.itemId = itemId;
        this.itemCount = itemCount;
    }

    public int getItemId() {
        return itemId;
    }

    public int getItemCount() {
        return itemCount;
    }
}
