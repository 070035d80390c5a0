package com.nordania.wnwd.model.result;

/**
 * 校验手机号
 */
public class CheckPhoneResult extends ResultBase {

	private Integer data;

	public Integer getData() {
		return data;
	}
}
