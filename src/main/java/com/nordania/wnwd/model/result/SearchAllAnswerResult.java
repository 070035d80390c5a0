/*
 * Adds a list of AnswerEntity to ResultBase that can be read and replaced through the accessors,
 * and declares the result Serializable.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.AnswerEntity;

import java.io.Serializable;
import java.util.List;

public class SearchAllAnswerResult extends ResultBase implements Serializable {

	private List<AnswerEntity> data;

	public List<AnswerEntity> getData() {
		return data;
	}

	public void setData(List<AnswerEntity> data) {
		this.data = data;
	}
}
