/*
 * Holds one test item together with a user's work on it: item data such as type, difficulty,
 * content, answer key and answer media, plus per-user state such as the answer given, timing, and
 * the favourite, click and toast flags. Choices live in ItemOption objects and sub-questions in
 * ItemBankSub objects. Both are non-static inner classes, so each is tied to the TestItem that
 * created it and is built as item.new ItemOption(). Serializing one of them on its own also writes
 * its enclosing TestItem through that outer reference. The fixed serialVersionUID must stay as it
 * is, because a stream written under another value fails with InvalidClassException.
 */
package com.nordania.wnwd.model;

import java.io.Serializable;
import java.util.List;

public class TestItem implements Serializable {

    /** The value the class had before seconds was added, so stored unfinished tests still load. */
    private static final long serialVersionUID = -4620267429954972029L;

    private Integer itemId;
    private Integer itemType;
    private Integer difficulty;
    private String content;
    private Integer readingAmount;
    private Integer recommendedTime;
    private String answerKey;
    /**
     * Public and also read through getVid; there is no setter, so within this class the only way
     * to set it is direct field access.
     */
    public String vid;
    private String answerVideoUrl;
    private String answerAudioUrl;
    /**
     * The initializer matches the default. On deserialization, field initializers do not run, and
     * the value comes from the stream.
     */
    private boolean clickFlag = false;
    /**
     * When a stream carries no seconds field, deserialization leaves seconds at 0, whatever this
     * flag says.
     */
    private boolean timed;
    /** The time recorded when the item was timed, so a continued test hands it in again. */
    private int seconds;
    /**
     * The user's answer as one string, kept apart from the selected flags on itemOptions; nothing
     * here keeps the two in step.
     */
    private String userAnswer;
    /**
     * Read through isToasted() and written through setIsToasted(boolean).
     */
    private boolean isToasted;
    private boolean favFlag;
    /**
     * Options for a single-question item; options for sub-questions are in each ItemBankSub's
     * itemOption list.
     */
    private List<ItemOption> itemOptions;

    /**
     * Sub-question list; subItemNum, subContent, subKey and subId below are public fields with no
     * accessors.
     */
    public List<ItemBankSub> itemBankSub;
    public Integer subItemNum;
    public String subContent;
    public String subKey;
    /**
     * Starts at -1 rather than null, so unboxing it on a newly built item does not throw; on
     * deserialization the value comes from the stream instead of this initializer.
     */
    public Integer subId = -1;

        public String getAnswerAudioUrl() {
            return answerAudioUrl;
        }

        public String getAnswerKey() {
            return answerKey;
        }

        public String getAnswerVideoUrl() {
            return answerVideoUrl;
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

        public String getUserAnswer() {
            return userAnswer;
        }

        public String getVid() {
            return vid;
        }

        public boolean isClickFlag() {
            return clickFlag;
        }

        public boolean isFavFlag() {
            return favFlag;
        }

        public boolean isTimed() {
            return timed;
        }

        public boolean isToasted() {
            return isToasted;
        }

        public void setAnswerAudioUrl(String answerAudioUrl) {
            this.answerAudioUrl = answerAudioUrl;
        }

        public void setAnswerKey(String answerKey) {
            this.answerKey = answerKey;
        }

        public void setAnswerVideoUrl(String answerVideoUrl) {
            this.answerVideoUrl = answerVideoUrl;
        }

        public void setClickFlag(boolean clickFlag) {
            this.clickFlag = clickFlag;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDifficulty(Integer difficulty) {
            this.difficulty = difficulty;
        }

        public void setFavFlag(boolean favFlag) {
            this.favFlag = favFlag;
        }

        public void setIsToasted(boolean isToasted) {
            this.isToasted = isToasted;
        }

        public void setItemId(Integer itemId) {
            this.itemId = itemId;
        }

        public void setItemOptions(List<ItemOption> itemOptions) {
            this.itemOptions = itemOptions;
        }

        public void setItemType(Integer itemType) {
            this.itemType = itemType;
        }

        public void setReadingAmount(Integer readingAmount) {
            this.readingAmount = readingAmount;
        }

        public void setRecommendedTime(Integer recommendedTime) {
            this.recommendedTime = recommendedTime;
        }

        public void setTimed(boolean timed) {
            this.timed = timed;
        }

        public int getSeconds() {
            return seconds;
        }

        public void setSeconds(int seconds) {
            this.seconds = seconds;
        }

        public void setUserAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
        }

    /**
     * Holds an option's ID, number and content, plus three boolean flags that stay false until
     * set; the setters store values as given.
     */
    public class ItemOption implements Serializable{

        private Integer optionId;
        private String optionNum;
        private String optionContent;
        /**
         * Read through isAnswer() and written through setIsAnswer(boolean).
         */
        private boolean isAnswer;
        private boolean selected;
        private boolean webloadFinish;

        public String getOptionContent() {
            return optionContent;
        }

        public Integer getOptionId() {
            return optionId;
        }

        public String getOptionNum() {
            return optionNum;
        }

        public boolean isAnswer() {
            return isAnswer;
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean isWebloadFinish() {
            return webloadFinish;
        }

        public void setIsAnswer(boolean isAnswer) {
            this.isAnswer = isAnswer;
        }

        public void setOptionContent(String optionContent) {
            this.optionContent = optionContent;
        }

        public void setOptionId(Integer optionId) {
            this.optionId = optionId;
        }

        public void setOptionNum(String optionNum) {
            this.optionNum = optionNum;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setWebloadFinish(boolean webloadFinish) {
            this.webloadFinish = webloadFinish;
        }
    }

    /**
     * Public-field sub-question holder; each entry of its itemOption list is itself tied to the
     * TestItem instance that created it.
     */
    public class ItemBankSub implements Serializable {
        public Integer id;
        public String content;
        public Integer itemId;
        public Integer itemNo;
        public List<ItemOption> itemOption;
        public String itemKey;
    }
}
