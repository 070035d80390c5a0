package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.TestItem;

import java.util.List;

/**
 * 错题列表
 */
public class ErrorItemResult extends ResultBase {

	private List<TestItem> data;

	public List<TestItem> getData() {
		return data;
	}
}
