/*
 * Adds a list of Citys to ResultBase that callers can read and replace through the getter and
 * setter.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.Citys;

import java.util.List;

public class CityResult extends ResultBase {
	
	private List<Citys> data;

	public List<Citys> getData() {
		return data;
	}

	public void setData(List<Citys> data) {
		this.data = data;
	}
}
