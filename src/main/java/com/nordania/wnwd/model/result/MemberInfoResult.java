/*
 * Adds a list of MemberInfo to ResultBase, exposed only through the getter.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.MemberInfo;

import java.util.List;

public class MemberInfoResult extends ResultBase {

	private List<MemberInfo> data;

	public List<MemberInfo> getData() {
		return data;
	}

}
