/*
 * Holds a list of TestItem as the data payload; unlike the other list results shown, it also has a
 * setter, so the list can be replaced on an existing instance.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.TestItem;

import java.util.List;

/**
 * 试题列表
 */
public class TestItemResult extends ResultBase {

	private List<TestItem> data;

	public List<TestItem> getData() {
		return data;
	}

	public void setData(List<TestItem> data) {
		this.data = data;
	}
}
