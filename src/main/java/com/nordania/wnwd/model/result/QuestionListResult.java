/*
 * Adds a list of QuestionList entries to ResultBase, whereas QuestionInfoResult carries just one.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.QuestionList;

import java.util.List;

public class QuestionListResult extends ResultBase {

	private List<QuestionList> data;

	public List<QuestionList> getData() {
		return data;
	}

	public void setData(List<QuestionList> data) {
		this.data = data;
	}
}
