package com.nordania.wnwd.model;

import java.io.Serializable;
import java.util.List;

/**
 * 回答Model
 */
public class AnswerEntity implements Serializable {

    private int id;
    private int questionId;
    private Question question; //所回答的问题
    private int userId; //用户id
    private UserEntity user;
    private String shortName;
    private String answer; //回答内容
    private String answerDate; //回答时间
    private Integer hits; //查看次数
    private int zan; //赞的总数
    private boolean isZan; //是否已赞
    private List<AnswerFile> answerFiles; //附件

    public String getAnswer() {
        return answer;
    }

    public String getAnswerDate() {
        return answerDate;
    }

    public List<AnswerFile> getAnswerFiles() {
        return answerFiles;
    }

    public Integer getHits() {
        return hits;
    }

    public int getId() {
        return id;
    }

    public Question getQuestion() {
        return question;
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getShortName() {
        return shortName;
    }

    public UserEntity getUser() {
        return user;
    }

    public int getUserId() {
        return userId;
    }

    public int getZan() {
        return zan;
    }

    public boolean isZan() {
        return isZan;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setZan(boolean isZan) {
        this.isZan = isZan;
    }

    public void setZan(int zan) {
        this.zan = zan;
    }

    /**
     * 回答的附件（图片、视频、文档）
     */
    public static class AnswerFile implements Serializable {

        private String name;
        private String url;
        private String fileType; //文件后缀，如 jpg、mp4、pdf

        public String getFileType() {
            return fileType;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
