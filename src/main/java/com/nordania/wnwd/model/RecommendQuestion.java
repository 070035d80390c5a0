/*
 * Holds a recommended question with a subset of Question's display fields: text, short name,
 * icons, view style, asker, pin flag, ask time and video link. Unlike Question it uses primitives,
 * so id, viewStyle and userId read 0 and top reads false before they are set. It also keeps
 * askDate as a java.util.Date rather than a string.
 */
package com.nordania.wnwd.model;

import java.io.Serializable;
import java.util.Date;

public class RecommendQuestion implements Serializable{

    private String icon1;
    private String icon2;
    private String icon3;
    private String iconBig;
    private int id;
    private String shortName;
    private String question;
    private int viewStyle;
    private int userId;
    private boolean top;
    /**
     * The Date reference is stored and returned as is, so a caller that changes the returned Date
     * also changes the value held here.
     */
    private Date askDate;
    /**
     * The accessors keep the underscore (getVideo_url, setVideo_url), so under the JavaBeans
     * naming rule the property is video_url, not videoUrl as in Question.
     */
    private String video_url;

    public Date getAskDate() {
        return askDate;
    }

    public String getIcon1() {
        return icon1;
    }

    public String getIcon2() {
        return icon2;
    }

    public String getIcon3() {
        return icon3;
    }

    public String getIconBig() {
        return iconBig;
    }

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getShortName() {
        return shortName;
    }

    public int getUserId() {
        return userId;
    }

    public String getVideo_url() {
        return video_url;
    }

    public int getViewStyle() {
        return viewStyle;
    }

    public boolean isTop() {
        return top;
    }

    public void setAskDate(Date askDate) {
        this.askDate = askDate;
    }

    public void setIcon1(String icon1) {
        this.icon1 = icon1;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public void setIcon3(String icon3) {
        this.icon3 = icon3;
    }

    public void setIconBig(String iconBig) {
        this.iconBig = iconBig;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setViewStyle(int viewStyle) {
        this.viewStyle = viewStyle;
    }
}
