package com.nordania.wnwd.model.result;

/**
 * 取消回答点赞
 */
public class DeleteAnswerZanResult extends ResultBase {

	private String data;

	public String getData() {
		return data;
	}
}
