/*
 * Holds a list of Subject as the data payload of a ResultBase response.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.Subject;

import java.util.List;

/**
 * 主题列表
 */
public class SearchSubjectResult extends ResultBase {

	private List<Subject> data;

	public List<Subject> getData() {
		return data;
	}
}
