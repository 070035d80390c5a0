package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.Question;

import java.util.List;

/**
 * 关注的问题
 */
public class FocusQuestionResult extends ResultBase {

	private List<Question> data;

	public List<Question> getData() {
		return data;
	}
}
