package com.nordania.wnwd.model.params;

/**
 * “我的”列表（收藏等）的公共参数
 */
public class MyInfoCommonParams extends PageParams {

    private Integer userId;

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getUserId() {
        return userId;
    }
}
