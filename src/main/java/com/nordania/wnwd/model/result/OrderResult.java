/*
 * Holds a list of OrderMessage as the data payload of a ResultBase response.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.OrderMessage;

import java.util.List;

/**
 * 订单列表
 */
public class OrderResult extends ResultBase {

	private List<OrderMessage> data;

	public List<OrderMessage> getData() {
		return data;
	}
}
