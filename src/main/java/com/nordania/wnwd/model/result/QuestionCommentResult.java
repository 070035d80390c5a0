/*
 * Adds a list of QuestionComment to ResultBase that callers can read or swap out through the
 * getter and setter.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.QuestionComment;

import java.util.List;

public class QuestionCommentResult extends ResultBase {

	private List<QuestionComment> data;

	public List<QuestionComment> getData() {
		return data;
	}

	public void setData(List<QuestionComment> data) {
		this.data = data;
	}
}
