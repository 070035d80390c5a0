/*
 * Adds a list of ActiveInfo to ResultBase; the list can only be read, since nothing in this class
 * assigns it.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.ActiveInfo;

import java.util.List;

public class ActiveInfoResult extends ResultBase {

	private List<ActiveInfo> data;

	public List<ActiveInfo> getData() {
		return data;
	}
}
