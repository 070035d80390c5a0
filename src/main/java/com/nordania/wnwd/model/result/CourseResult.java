package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.Course;

import java.util.List;

/**
 * 课程列表
 */
public class CourseResult extends ResultBase {

	private List<Course> data;

	public List<Course> getData() {
		return data;
	}
}
