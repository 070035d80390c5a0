/*
 * Adds a list of KpProgress entries to ResultBase, read and replaced through the getter and setter
 * pair.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.KpProgress;

import java.util.List;

public class KpProgressResult extends ResultBase {

	private List<KpProgress> data;

	public List<KpProgress> getData() {
		return data;
	}

	public void setData(List<KpProgress> data) {
		this.data = data;
	}

}
