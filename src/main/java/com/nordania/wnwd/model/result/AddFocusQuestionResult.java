package com.nordania.wnwd.model.result;

/**
 * 关注问题
 */
public class AddFocusQuestionResult extends ResultBase {

	private String data;

	public String getData() {
		return data;
	}
}
