/*
 * Pairs a user id with a kp id in one mutable parameter object; both fields are boxed Integers set
 * by the constructor, so either may be null.
 */
package com.nordania.wnwd.model.params;

public class UserRankParams {

	private Integer userId;
	private Integer kpId;

	public UserRankParams(Integer userId, Integer kpId) {
		super();
		this.userId = userId;
		this.kpId = kpId;
	}

	public Integer getKpId() {
		return kpId;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setKpId(Integer kpId) {
		this.kpId = kpId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

}
