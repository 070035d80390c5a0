package com.nordania.wnwd.model.result;

/**
 * 支付宝支付：data 为下单后的订单信息串
 */
public class AliResult extends ResultBase {

	private String data;

	public String getData() {
		return data;
	}
}
