/*
 * Adds a ProfileEntity payload to ResultBase that callers read or replace through the getter and
 * setter.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.ProfileEntity;

public class PersonInfoResult extends ResultBase {

	private ProfileEntity data;

	public ProfileEntity getData() {
		return data;
	}

	public void setData(ProfileEntity entity) {
		this.data = entity;
	}
}
