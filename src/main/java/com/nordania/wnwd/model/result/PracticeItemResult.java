/*
 * Adds an inner PracticeItem to ResultBase that bundles a list of TestItem with an int buyFlag;
 * both can only be read through getters, and the flag reads zero unless assigned.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.TestItem;

import java.util.List;

public class PracticeItemResult extends ResultBase {

	private PracticeItem data;

	public PracticeItem getData() {
		return data;
	}

	public void setData(PracticeItem data) {
		this.data = data;
	}

	public class PracticeItem {

		private List<TestItem> list;
		private int buyFlag;

		public int getBuyFlag() {
			return buyFlag;
		}

		public List<TestItem> getList() {
			return list;
		}

	}
}
