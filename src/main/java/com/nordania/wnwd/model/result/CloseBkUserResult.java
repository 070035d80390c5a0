/*
 * Adds a string payload to ResultBase that can only be read through the getter.
 */
package com.nordania.wnwd.model.result;

public class CloseBkUserResult extends ResultBase {

	private String data;

	public String getData() {
		return data;
	}
}
