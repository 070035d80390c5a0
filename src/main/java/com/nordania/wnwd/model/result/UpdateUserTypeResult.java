/*
 * Adds a string payload to ResultBase that is exposed only through the getter.
 */
package com.nordania.wnwd.model.result;

public class UpdateUserTypeResult extends ResultBase {

	private String data;

	public String getData() {
		return data;
	}
}
