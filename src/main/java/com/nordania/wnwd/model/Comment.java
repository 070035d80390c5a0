package com.nordania.wnwd.model;

import java.io.Serializable;

/**
 * 存储评论数据,回复功能
 */
public class Comment implements Serializable {
    //评论id
    public Integer id;
    // 用户id
    public Integer userId;
    //发表时间
    public String createDate;
    //头像
    public String headImage;
    // 姓名
    public String userName;
    // 评论内容
    public String content;

}
