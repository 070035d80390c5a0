package com.nordania.wnwd.model.result;

/**
 * 问题点赞
 */
public class AddQuestionZanResult extends ResultBase {

	private String data;

	public String getData() {
		return data;
	}
}
