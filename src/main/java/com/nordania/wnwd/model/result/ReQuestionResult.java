package com.nordania.wnwd.model.result;

/**
 * 推荐问题
 */
public class ReQuestionResult extends ResultBase {
}
