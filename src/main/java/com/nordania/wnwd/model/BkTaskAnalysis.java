/*
 * Read-only record of one question's analysis: its text, type, difficulty, answer key and option
 * breakdown, audio and video explanations, accuracy figures, reading count and suggested time,
 * plus the current user's own answer as a nested BkTaskUser. Every field is private and has only a
 * getter, with no setter or constructor, so values can only reach an instance through
 * reflection-based mapping or Java deserialization.
 */
package com.nordania.wnwd.model;

import java.io.Serializable;
import java.util.List;

public class BkTaskAnalysis implements Serializable {
    /**
     * Boxed Integer, so it stays null rather than 0 when the source gives no value; unboxing it
     * without a check throws NullPointerException.
     */
    private Integer accuracy;//正确率

    private Integer score;//学校平均正确率

    private String answerAudioUrl;//解题语音

    private String answerKey ;//题目答案：  A/B/C/D/AB/BC

    private String answerVideoUrl;//解题视频

    private String vid;//视频id

    private BkTaskUser  bkTaskUsers;//本人情况

    private String content;//题目内容

    private Integer difficulty ;//难度范围：1：简单   2：适中 3：困难

    /**
     * A primitive, so it reads false rather than null when no value was set; its getter follows
     * the boolean naming, isFavFlag.
     */
    private boolean favFlag;//是否收藏：true：已收藏    false：未收藏

    private Integer itemId;//题目id

    /**
     * Null when no options were supplied, so check it before iterating.
     */
    private List<ItemOption> itemOptions;//选项解析结构

    private Integer itemType	;//试题类型: 1：选择题；2:多选题

    private Integer readingAmount;//阅读数量：阅读0次、1次、2次、3次，，，

    private Integer recommendedTime;//参考用时/s

    public Integer getAccuracy() {
        return accuracy;
    }

    public String getAnswerAudioUrl() {
        return answerAudioUrl;
    }

    public String getAnswerKey() {
        return answerKey;
    }

    public String getAnswerVideoUrl() {
        return answerVideoUrl;
    }

    public BkTaskUser getBkTaskUsers() {
        return bkTaskUsers;
    }

    public String getContent() {
        return content;
    }

    public Integer getDifficulty() {
        return difficulty;
    }

    public Integer getItemId() {
        return itemId;
    }

    public List<ItemOption> getItemOptions() {
        return itemOptions;
    }

    public Integer getItemType() {
        return itemType;
    }

    public Integer getReadingAmount() {
        return readingAmount;
    }

    public Integer getRecommendedTime() {
        return recommendedTime;
    }

    public Integer getScore() {
        return score;
    }

    public String getVid() {
        return vid;
    }

    public boolean isFavFlag() {
        return favFlag;
    }
}
