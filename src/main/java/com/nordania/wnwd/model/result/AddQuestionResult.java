package com.nordania.wnwd.model.result;

/**
 * 提问
 */
public class AddQuestionResult extends ResultBase {
}
