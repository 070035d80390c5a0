package com.nordania.wnwd.model.result;

/**
 * 短信验证码
 */
public class PhoneCodeResult extends ResultBase {
}
