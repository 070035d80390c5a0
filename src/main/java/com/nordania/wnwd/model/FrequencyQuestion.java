package com.nordania.wnwd.model;

/**
 * 常见问题
 */
public class FrequencyQuestion {

    private String question;
    private String answer; //答案（html）

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
