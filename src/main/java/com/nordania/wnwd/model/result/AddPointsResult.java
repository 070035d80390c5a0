/*
 * Adds a public string data field to ResultBase, read and written directly.
 */
package com.nordania.wnwd.model.result;

public class AddPointsResult extends ResultBase {

	public String data;

}
