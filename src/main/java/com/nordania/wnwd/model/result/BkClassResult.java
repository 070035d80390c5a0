/*
 * Adds a list of BkClass to ResultBase, exposed only through a getter.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.BkClass;

import java.util.List;

public class BkClassResult extends ResultBase {

	private List<BkClass> data;

	public List<BkClass> getData() {
		return data;
	}
}
