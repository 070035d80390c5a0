/*
 * Adds a list of BkTaskAnalysis entries to ResultBase, exposed through a getter with no setter.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.BkTaskAnalysis;

import java.util.List;

public class BkTaskAnalysisResult extends ResultBase {

	private List<BkTaskAnalysis> data;

	public List<BkTaskAnalysis> getData() {
		return data;
	}

}
