package com.nordania.wnwd.model.result;

/**
 * 关注主题
 */
public class AddFocusSubjectResult extends ResultBase {
}
