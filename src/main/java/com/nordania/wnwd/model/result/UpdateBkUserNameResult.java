/*
 * Adds a boxed Integer payload to ResultBase behind a getter; it stays null until it is assigned.
 */
package com.nordania.wnwd.model.result;

public class UpdateBkUserNameResult extends ResultBase {

	private Integer data;

	public Integer getData() {
		return data;
	}
}
