/*
 * Adds a list of Goods to ResultBase, exposed only through the getter.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.Goods;

import java.util.List;

public class CourseInfoResult extends ResultBase {

	private List<Goods> data;

	public List<Goods> getData() {
		return data;
	}
}
