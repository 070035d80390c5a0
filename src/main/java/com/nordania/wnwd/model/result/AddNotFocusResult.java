package com.nordania.wnwd.model.result;

/**
 * 不感兴趣
 */
public class AddNotFocusResult extends ResultBase {
}
