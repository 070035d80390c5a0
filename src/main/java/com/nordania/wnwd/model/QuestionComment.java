package com.nordania.wnwd.model;

import java.util.List;

/**
 * 班课问答的评论
 */
public class QuestionComment {

    private int id;
    private int userId;
    private String userName;
    private String headPicture; //头像
    private String content;
    private String createTime;
    private int visible; //0 为已屏蔽
    private List<QuestionAttr> questionAttr; //附图

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getVisible() {
        return visible;
    }

    public List<QuestionAttr> getQuestionAttr() {
        return questionAttr;
    }
}
