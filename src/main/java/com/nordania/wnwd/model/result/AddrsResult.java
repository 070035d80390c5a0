package com.nordania.wnwd.model.result;

import java.util.List;

/**
 * 收货地址列表
 */
public class AddrsResult extends ResultBase {

	private List<Addr> data;

	public List<Addr> getData() {
		return data;
	}

	public class Addr {

		public int id;
		public String username;
		public String phone;
		public String city;
		public String detail;
		public String memo;
		public boolean defaultAddr;

	}
}
