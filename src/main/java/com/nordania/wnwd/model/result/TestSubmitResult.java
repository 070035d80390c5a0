/*
 * Response whose data payload is a plain int, which is 0 when the field was never set.
 */
package com.nordania.wnwd.model.result;

/**
 * 交卷
 */
public class TestSubmitResult extends ResultBase {

	private int data;

	public int getData() {
		return data;
	}
}
