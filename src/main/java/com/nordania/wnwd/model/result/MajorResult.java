package com.nordania.wnwd.model.result;

/**
 * 专业列表
 */
public class MajorResult extends ResultBase {
}
