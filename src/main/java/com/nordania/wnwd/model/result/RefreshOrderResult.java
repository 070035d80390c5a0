/*
 * Adds one OrderMessage to ResultBase behind a getter, the same shape as OrderMessageResult.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.OrderMessage;

public class RefreshOrderResult extends ResultBase {
	
	private OrderMessage data;

	public OrderMessage getData() {
		return data;
	}
}
