/*
 * Represents one choice of an item, built from its option id. Content, number and answer flag have
 * getters but no setters, so through this class they stay null or false.
 */
package com.nordania.wnwd.model;

public class ItemOption {
    private String optionContent;
    private String optionNum;
    private boolean isAnswer;

    public String getOptionContent() {
        return optionContent;
    }

    public String getOptionNum() {
        return optionNum;
    }

    public boolean isAnswer() {
        return isAnswer;
    }


    public Integer getOptionId() {
        return optionId;
    }

    public void setOptionId(Integer optionId) {
        this.optionId = optionId;
    }

    private Integer optionId;

    public ItemOption(Integer optionId ){
        this.optionId=optionId;
    }
}
