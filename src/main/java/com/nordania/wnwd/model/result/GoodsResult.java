/*
 * Holds a list of Goods as the data payload of a ResultBase response.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.Goods;

import java.util.List;

/**
 * 商品列表
 */
public class GoodsResult extends ResultBase {

	private List<Goods> data;

	public List<Goods> getData() {
		return data;
	}
}
