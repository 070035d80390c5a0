/*
 * Adds a list of PreTaskClass entries to ResultBase, exposed only through a getter.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.PreTaskClass;

import java.util.List;

public class PreTaskClassResult extends ResultBase {

	private List<PreTaskClass> data;

	public List<PreTaskClass> getData() {
		return data;
	}

}
