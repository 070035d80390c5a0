/*
 * Adds a single BkTaskClass to ResultBase, exposed only through a getter.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.BkTaskClass;

public class BkTaskInfoResult extends ResultBase {

	private BkTaskClass data;

	public BkTaskClass getData() {
		return data;
	}

}
