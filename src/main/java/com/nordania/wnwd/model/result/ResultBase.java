package com.nordania.wnwd.model.result;

import java.io.Serializable;

/**
 * 接口返回的公共外层：code 为 "0" 表示成功，"998" 表示登录过期（见 ApiCallback），msg 为提示信息。
 * Serializable，因为结果对象会经 ObjectPrefs 缓存、经 Intent/Bundle 传递。
 */
public class ResultBase implements Serializable {

	private String code;
	private String msg;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
