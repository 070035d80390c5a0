/*
 * Response whose data payload is a PushMsgList, an inner Serializable holder of one page of
 * PushMsg and the total count; every field here is read through a getter only.
 */
package com.nordania.wnwd.model.result;

import com.nordania.wnwd.model.PushMsg;

import java.io.Serializable;
import java.util.List;

/**
 * 消息推送列表：msg 为本页消息，total 为总条数
 */
public class PushMsgListResult extends ResultBase {

	private PushMsgList data;

	public PushMsgList getData() {
		return data;
	}

	public class PushMsgList implements Serializable {

		private List<PushMsg> msg;
		private int total;

		public List<PushMsg> getMsg() {
			return msg;
		}

		public int getTotal() {
			return total;
		}
	}
}
