/*
 * Holds a list of Question as the data payload of a ResultBase response.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.Question;

import java.util.List;

/**
 * 我的/感兴趣的问题
 */
public class SearchInterestQuestionResult extends ResultBase {

	private List<Question> data;

	public List<Question> getData() {
		return data;
	}
}
