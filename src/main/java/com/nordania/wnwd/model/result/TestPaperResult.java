/*
 * Adds a list of TestPaper entries to ResultBase that callers read or replace through the
 * accessors.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.TestPaper;

import java.util.List;

public class TestPaperResult extends ResultBase {

	private List<TestPaper> data;

	public List<TestPaper> getData() {
		return data;
	}

	public void setData(List<TestPaper> data) {
		this.data = data;
	}

}
