/*
 * Holds one Question as the data payload of a ResultBase response.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.Question;

/**
 * 问题及主回答
 */
public class MainAnswerResult extends ResultBase {

	private Question data;

	public Question getData() {
		return data;
	}
}
