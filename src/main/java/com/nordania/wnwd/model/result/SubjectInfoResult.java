package com.nordania.wnwd.model.result;

/**
 * 主题信息
 */
public class SubjectInfoResult extends ResultBase {
}
