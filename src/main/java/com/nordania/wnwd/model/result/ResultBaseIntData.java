package com.nordania.wnwd.model.result;

/**
 * data 为整数的结果
 */
public class ResultBaseIntData extends ResultBase {
}
