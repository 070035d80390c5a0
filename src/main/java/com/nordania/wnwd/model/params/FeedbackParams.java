package com.nordania.wnwd.model.params;

/**
 * 意见反馈
 */
public class FeedbackParams {

}
