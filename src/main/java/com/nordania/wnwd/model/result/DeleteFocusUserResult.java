package com.nordania.wnwd.model.result;

/**
 * 取消关注用户
 */
public class DeleteFocusUserResult extends ResultBase {

	private String data;

	public String getData() {
		return data;
	}
}
