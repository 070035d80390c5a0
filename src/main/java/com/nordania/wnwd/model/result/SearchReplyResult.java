/*
 * Holds a list of Reply as the data payload of a ResultBase response.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.Reply;

import java.util.List;

/**
 * 回复列表
 */
public class SearchReplyResult extends ResultBase {

	private List<Reply> data;

	public List<Reply> getData() {
		return data;
	}
}
