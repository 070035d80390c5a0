/*
 * Holds a list of UserEntity as the data payload of a ResultBase response.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.UserEntity;

import java.util.List;

/**
 * 关注/粉丝用户
 */
public class InterestUserResult extends ResultBase {

	private List<UserEntity> data;

	public List<UserEntity> getData() {
		return data;
	}
}
