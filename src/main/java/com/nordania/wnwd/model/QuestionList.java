package com.nordania.wnwd.model;

import java.io.Serializable;
import java.util.List;

/**
 * 班课问答的问题
 */
public class QuestionList implements Serializable {

    private int id;
    private int userId;
    private String userName;
    private String headPicture; //头像
    private String title;
    private String content;
    private String createTime;
    private int type;
    private int status;
    private int visible; //0 为已屏蔽
    private int replyCount; //回复数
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

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getVisible() {
        return visible;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public List<QuestionAttr> getQuestionAttr() {
        return questionAttr;
    }
}
