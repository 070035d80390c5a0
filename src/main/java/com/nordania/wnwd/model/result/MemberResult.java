/*
 * Adds a single MemberInfo to ResultBase, which can only be read through the getter.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.MemberInfo;

public class MemberResult extends ResultBase {

	private MemberInfo data;

	public MemberInfo getData() {
		return data;
	}

}
