/*
 * Mutable, serializable question post: its id, author user id, text, short name, ask date, pinned
 * flag, a large icon and three smaller icons, a view style and a video URL. Every field has a
 * plain getter and setter with no checks.
 */
package com.nordania.wnwd.model;

import java.io.Serializable;
import java.util.Date;

public class FocusQuestion implements Serializable {

    private String iconBig;
    //问题编号
    private int id;
    //头像
    private String icon1;
    private String icon2;
    private String icon3;
    //是否置顶
    private boolean top;
    //提问时间
    private Date askDate;
    //用户编号，通过编号来判断是否允许修改删除
    private int userId;
    //问题内容
    private String question;
    //简称
    private String shortName;
    //1图文，2视频
    private int viewStyle;
    //视频连接地址
    private String video_url;

    /**
     * Returns the stored Date itself; Date is mutable, so changing the returned value changes this
     * object, and setAskDate likewise keeps the caller's reference.
     */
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

    /**
     * The underscore name is kept in both accessors, so bean tools see the property as video_url.
     */
    public String getVideo_url() {
        return video_url;
    }

    public int getViewStyle() {
        return viewStyle;
    }

    /**
     * Defaults to false until setTop(true) is called.
     */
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

    /**
     * Stores any int; the existing field comment ties edit and delete permission to this id, but
     * nothing here enforces it.
     */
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
