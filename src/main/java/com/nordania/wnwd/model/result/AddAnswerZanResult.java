package com.nordania.wnwd.model.result;

/**
 * 回答点赞
 */
public class AddAnswerZanResult extends ResultBase {

	private String data;

	public String getData() {
		return data;
	}
}
