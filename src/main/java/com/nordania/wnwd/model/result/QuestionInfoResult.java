/*
 * Adds a single QuestionList payload to ResultBase, read and replaced through the getter and
 * setter.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.QuestionList;

public class QuestionInfoResult extends ResultBase {

	private QuestionList data;

	public QuestionList getData() {
		return data;
	}

	public void setData(QuestionList data) {
		this.data = data;
	}

}
