/*
 * Adds a public string data field to ResultBase, accessed directly.
 */
package com.nordania.wnwd.model.result;

public class RecommendResult extends ResultBase {

	public String data;

}
