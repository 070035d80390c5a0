/*
 * Serializable video record read through getters; only selected and vid can be changed through
 * this class, so the other ten fields keep whatever construction or Java deserialization gave
 * them.
 */
package com.nordania.wnwd.model;

import java.io.Serializable;

public class Video implements Serializable{

    /**
     * Start and end times are kept as raw strings; nothing here parses or compares them.
     */
    private String endTime;
    private Integer id;
    private Integer length;
    private Integer live;
    private String liveUrl;
    private String name;
    private Float price;
    /**
     * Primitive boolean, so it defaults to false and can never be null, unlike the boxed fields;
     * its getter uses the get prefix rather than is.
     */
    private boolean selected;
    private String startTime;
    private Integer trySeconds;
    private String url;
    private String vid;

    public String getEndTime() {
        return endTime;
    }

    public Integer getId() {
        return id;
    }

    public Integer getLength() {
        return length;
    }

    public Integer getLive() {
        return live;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public String getName() {
        return name;
    }

    public Float getPrice() {
        return price;
    }

    public boolean getSelected() {
        return selected;
    }

    public String getStartTime() {
        return startTime;
    }

    public Integer getTrySeconds() {
        return trySeconds;
    }

    public String getUrl() {
        return url;
    }

    public String getVid() {
        return vid;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
