/*
 * Adds one CourseSonInfo to ResultBase, which can only be read through the getter.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.CourseSonInfo;

public class PraticeGoodsInfoResult extends ResultBase {

	private CourseSonInfo data;

	public CourseSonInfo getData() {
		return data;
	}

}
