/*
 * Holds a list of Subject as the data payload of a ResultBase response.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.Subject;

import java.util.List;

/**
 * 关注的主题
 */
public class FocusSubjectsResult extends ResultBase {

	private List<Subject> data;

	public List<Subject> getData() {
		return data;
	}
}
