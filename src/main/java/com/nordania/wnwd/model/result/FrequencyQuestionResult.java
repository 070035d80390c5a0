/*
 * Adds a list of FrequencyQuestion to ResultBase that callers can read or replace through the
 * getter and setter.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.FrequencyQuestion;

import java.util.List;

public class FrequencyQuestionResult extends ResultBase {

	private List<FrequencyQuestion> data;

	public List<FrequencyQuestion> getData() {
		return data;
	}

	public void setData(List<FrequencyQuestion> data) {
		this.data = data;
	}

}
