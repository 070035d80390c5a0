package com.nordania.wnwd.model.result;

/**
 * 取消问题点赞
 */
public class DeleteQuestionZanResult extends ResultBase {

	private String data;

	public String getData() {
		return data;
	}
}
