package com.nordania.wnwd.model.result;

/**
 * 院校列表
 */
public class SchoolResult extends ResultBase {
}
