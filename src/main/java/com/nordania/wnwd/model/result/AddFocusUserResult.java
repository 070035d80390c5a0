package com.nordania.wnwd.model.result;

/**
 * 关注用户
 */
public class AddFocusUserResult extends ResultBase {

	private String data;

	public String getData() {
		return data;
	}
}
