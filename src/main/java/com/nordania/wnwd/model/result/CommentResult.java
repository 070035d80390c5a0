package com.nordania.wnwd.model.result;

/**
 * 课程评论
 */
public class CommentResult extends ResultBase {
}
