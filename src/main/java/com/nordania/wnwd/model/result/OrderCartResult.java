/*
 * Adds one inner Order to ResultBase describing a whole order: who placed and sent it, its name,
 * date, status, item count and price, the delivery contact and address, shipping details, a memo
 * and points.
 */
package com.nordania.wnwd.model.result;

import java.io.Serializable;

public class OrderCartResult extends ResultBase {

	private Order data;

	public Order getData() {
		return data;
	}

	public class Order implements Serializable {
		public Integer userId;
		public Integer sender;
		private String id;
		public String orderName;
		public String orderDate;
		public Integer status;
		public Integer itemCount;
		public float price;
		public String address;
		public String city;
		public String username;
		public String phone;
		public String sendDate;
		public String express;
		public String expressNo;
		public String memo;
		public Integer points;
	}
}
