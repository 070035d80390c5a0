package com.nordania.wnwd.model;

import java.util.List;

/**
 * 提交的一道题的作答，用 Gson 序列化后上传
 */
public class Answer {

    private Integer itemId;
    private Integer itemType;
    private String userAnswer;
    private List<ItemOption> itemOptions; //所选选项
    private int seconds; //用时（秒）
    public Integer itemSubId; //小题id，没有小题时为 null

    public Answer(Integer itemId) {
        this.itemId = itemId;
    }

    public List<ItemOption> getItemOptions() {
        return itemOptions;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public void setItemOptions(List<ItemOption> itemOptions) {
        this.itemOptions = itemOptions;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}
