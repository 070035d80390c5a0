/*
 * Adds a settable inner Wx to ResultBase whose public strings carry the parts of a payment
 * request, such as ids, nonce, package, signature, sign type and timestamp.
 */
package com.nordania.wnwd.model.result;

/**
 * 微信支付
 */
public class WxResult extends ResultBase {

	private Wx data;

	public Wx getData() {
		return data;
	}

	public void setData(Wx data) {
		this.data = data;
	}

	public class Wx {

		public String appId;
		public String nonceStr;
		public String pkg;
		public String partnerId;
		public String prepayId;
		public String paySign;
		public String signType;
		public String timeStamp;

	}
}
