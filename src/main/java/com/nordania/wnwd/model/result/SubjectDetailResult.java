/*
 * Holds a list of Question as the data payload of a ResultBase response.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.Question;

import java.util.List;

/**
 * 主题下的问题
 */
public class SubjectDetailResult extends ResultBase {

	private List<Question> data;

	public List<Question> getData() {
		return data;
	}
}
