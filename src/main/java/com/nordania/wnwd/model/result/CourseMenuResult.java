/*
 * Adds a list of CourseMenuInfo to ResultBase behind a getter and declares the result
 * Serializable.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.CourseMenuInfo;

import java.io.Serializable;
import java.util.List;

public class CourseMenuResult extends ResultBase implements Serializable {

	private List<CourseMenuInfo> data;

	public List<CourseMenuInfo> getData() {
		return data;
	}
}
