/*
 * Adds one ProfileInfo to ResultBase that callers read or replace through the getter and setter.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.ProfileInfo;

public class UserInfoResult extends ResultBase {

	private ProfileInfo data;

	public ProfileInfo getData() {
		return data;
	}

	public void setData(ProfileInfo data) {
		this.data = data;
	}

}
