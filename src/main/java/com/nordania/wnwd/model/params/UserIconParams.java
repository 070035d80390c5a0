/*
 * Bundles a user id, a password and an icon data string into one mutable parameter object; the
 * constructor fills all three fields, and each field has its own getter and setter.
 */
package com.nordania.wnwd.model.params;

/**
 * 用户头像参数类
 */
public class UserIconParams {

	private Integer userId;
	private String password;
	private String iconData;

	/**
	 * Stores the three arguments as given, with no checks, so any of them may be null.
	 */
	public UserIconParams(Integer userId, String password, String iconData) {
		super();
		this.userId = userId;
		this.password = password;
		this.iconData = iconData;
	}

	public String getIconData() {
		return iconData;
	}

	public String getPassword() {
		return password;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setIconData(String iconData) {
		this.iconData = iconData;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

}
