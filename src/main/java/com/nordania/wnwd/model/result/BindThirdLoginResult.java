package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.UserEntity;

/**
 * 绑定/解绑第三方登录
 */
public class BindThirdLoginResult extends ResultBase {

	private UserEntity data;

	public UserEntity getData() {
		return data;
	}
}
