package com.nordania.wnwd.model;

import java.io.Serializable;

/**
 * 首页轮播图
 */
public class Banner implements Serializable {

    private Integer id;
    private String title;
    private String picture; //图片地址
    private Integer articleType; //链接类型
    private Boolean itemFlag; //是否关联商品
    private Integer itemId; //关联商品id
    public String linkUrl; //链接地址
    public boolean linkFlag; //是否可点击跳转

    public Integer getArticleType() {
        return articleType;
    }

    public Integer getId() {
        return id;
    }

    public Boolean getItemFlag() {
        return itemFlag;
    }

    public Integer getItemId() {
        return itemId;
    }

    public String getPicture() {
        return picture;
    }

    public String getTitle() {
        return title;
    }
}
