/*
 * Adds one BkTask to ResultBase, which can only be read through the getter.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.BkTask;

public class BkTaskResult extends ResultBase {

	private BkTask data;

	public BkTask getData() {
		return data;
	}
}
