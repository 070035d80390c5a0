package com.nordania.wnwd.model.result;

/**
 * 取消关注问题
 */
public class DeleteFocusQuestionResult extends ResultBase {

	private String data;

	public String getData() {
		return data;
	}
}
