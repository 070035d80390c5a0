/*
 * Adds an int count to ResultBase behind a getter only; it reads zero until it is assigned.
 */
package com.nordania.wnwd.model.result;

public class ItemCountResult extends ResultBase {

	private int data;

	public int getData() {
		return data;
	}
}
