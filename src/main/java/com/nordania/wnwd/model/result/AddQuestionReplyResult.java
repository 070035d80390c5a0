package com.nordania.wnwd.model.result;

/**
 * 添加回复
 */
public class AddQuestionReplyResult extends ResultBase {
}
