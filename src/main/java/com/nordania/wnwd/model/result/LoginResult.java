/*
 * Holds one UserEntity as the data payload of a ResultBase response.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.UserEntity;

/**
 * 登录
 */
public class LoginResult extends ResultBase {

	private UserEntity data;

	public UserEntity getData() {
		return data;
	}
}
