package com.nordania.wnwd.model.result;

/**
 * 商品分类
 */
public class CateResult extends ResultBase {
}
