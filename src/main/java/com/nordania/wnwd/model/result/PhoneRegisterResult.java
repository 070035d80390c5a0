package com.nordania.wnwd.model.result;

/**
 * 手机号注册
 */
public class PhoneRegisterResult extends ResultBase {
}
