/*
 * Adds a single OrderMessage to ResultBase, exposed only through the getter.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.OrderMessage;

public class OrderMessageResult extends ResultBase {

	private OrderMessage data;

	public OrderMessage getData() {
		return data;
	}
}
