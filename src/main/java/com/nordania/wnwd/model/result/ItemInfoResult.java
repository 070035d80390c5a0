/*
 * Adds a single TestItem to ResultBase that callers can read or replace through the accessors.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.TestItem;

public class ItemInfoResult extends ResultBase {

	private TestItem data;

	public TestItem getData() {
		return data;
	}

	public void setData(TestItem data) {
		this.data = data;
	}

}
