package com.nordania.wnwd.model.result;

/**
 * 用户头像
 */
public class AvatarResult extends ResultBase {
}
