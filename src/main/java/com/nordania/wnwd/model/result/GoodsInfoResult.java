/*
 * Holds a single Goods as the data payload of a ResultBase response.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.Goods;

/**
 * 商品详情
 */
public class GoodsInfoResult extends ResultBase {

	private Goods data;

	public Goods getData() {
		return data;
	}
}
