/*
 * Adds a public string data field to ResultBase, with no accessors.
 */
package com.nordania.wnwd.model.result;

public class CollectResult extends ResultBase {

	public String data;
}
