/*
 * Adds a list of Goods to ResultBase behind a getter and declares the result Serializable.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.Goods;

import java.io.Serializable;
import java.util.List;

public class ReCourseResult extends ResultBase implements Serializable {

	private List<Goods> data;

	public List<Goods> getData() {
		return data;
	}
}
