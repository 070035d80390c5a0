/*
 * Adds an int payload to ResultBase behind a getter; it reads zero until it is assigned.
 */
package com.nordania.wnwd.model.result;

public class ForecastScoreResult extends ResultBase {

	private int data;

	public int getData() {
		return data;
	}

}
