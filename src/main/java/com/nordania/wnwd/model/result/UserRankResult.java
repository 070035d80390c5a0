/*
 * Adds a single UserRank to ResultBase, read and replaced through the getter and setter.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.UserRank;

public class UserRankResult extends ResultBase {

	private UserRank data;

	public UserRank getData() {
		return data;
	}

	public void setData(UserRank data) {
		this.data = data;
	}

}
