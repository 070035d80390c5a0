package com.nordania.wnwd.model;

import java.io.Serializable;

/**
 * 班课问答的附图
 */
public class QuestionAttr implements Serializable {

    private int id;
    private String name;
    private String url; //原图
    private String smallUrl; //缩略图

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getSmallUrl() {
        return smallUrl;
    }
}
