/*
 * Adds an inner IntyData to ResultBase that holds a boxed total beside a list of Inty; both fields
 * are public and the whole IntyData can be replaced.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.Inty;

import java.util.List;

public class IntyResult extends ResultBase {

	private IntyData data;

	public IntyData getData() {
		return data;
	}

	public void setData(IntyData data) {
		this.data = data;
	}

	public class IntyData {

		public Integer total;
		public List<Inty> list;
	}

}
