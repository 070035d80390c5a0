package com.nordania.wnwd.model.result;

/**
 * 添加回答
 */
public class AddAnswerResult extends ResultBase {
}
