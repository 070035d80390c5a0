package com.nordania.wnwd.model.result;

/**
 * 回复点赞
 */
public class ReplyZanResult extends ResultBase {
}
