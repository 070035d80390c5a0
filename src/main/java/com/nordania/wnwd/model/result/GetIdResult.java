/*
 * Response whose data payload is one IdInfo, an id and name pair; both classes expose getters
 * only.
 */
package com.nordania.wnwd.model.result;

import java.io.Serializable;

/**
 * 根据课程id获取的商品id与名称
 */
public class GetIdResult extends ResultBase {

	private IdInfo data;

	public IdInfo getData() {
		return data;
	}

	public class IdInfo implements Serializable {

		private int id;
		private String name;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
