/*
 * Holds a user's profile view: follow counts, question and answer counts, level, real name and
 * nickname, school, head picture, about text and a focus flag. Each field has a plain getter and
 * setter with no checks.
 */
package com.nordania.wnwd.model;

public class ProfileInfo {
    /**
     * passiveFocusCount and focusCount are separate ints set independently. Nothing here keeps
     * them consistent with focus or with each other, and unset counts read as 0.
     */
    private int passiveFocusCount;
    private String headPicture;
    private int focusCount;
    /**
     * focus is a boolean, so its getter is isFocus and its setter setFocus; when unset it reads
     * false.
     */
    private boolean focus;
    private String school;
    private int questionCount;
    private int level;
    private String realName;
    private int answerCount ;
       private String about;
       private String nickName;

    public String getAbout() {
        return about;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getFocusCount() {
        return focusCount;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public int getLevel() {
        return level;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPassiveFocusCount() {
        return passiveFocusCount;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public String getRealName() {
        return realName;
    }

    public String getSchool() {
        return school;
    }

    public boolean isFocus() {
        return focus;
    }


    public void setAbout(String about) {
        this.about = about;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public void setFocusCount(int focusCount) {
        this.focusCount = focusCount;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPassiveFocusCount(int passiveFocusCount) {
        this.passiveFocusCount = passiveFocusCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSchool(String school) {
        this.school = school;
    }
}
