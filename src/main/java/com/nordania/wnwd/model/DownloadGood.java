/*
 * Mutable, serializable group of downloadable items, keyed by id, course id and shop id, with a
 * title, type, download state text, downloaded and total counts, and the list of child
 * DownloadSonGoods. A selected flag starts false; all other fields start null.
 */
package com.nordania.wnwd.model;

import java.io.Serializable;
import java.util.List;

public class DownloadGood implements Serializable {
    private Integer courseId;

    /**
     * A free-form String; this class does not restrict its values.
     */
    private String dlState;

    private Integer haveDl;

    private Integer id;

    private Integer shopId;

    private List<DownloadSonGoods> sonGoodses;

    private String title;

    private Integer totalDl;

    private Integer type;
    private boolean isSelected;

    public Integer getCourseId() {
        return courseId;
    }

    public String getDlState() {
        return dlState;
    }

    /**
     * haveDl and totalDl are Integer and null until set, so unboxing them unchecked throws
     * NullPointerException.
     */
    public Integer getHaveDl() {
        return haveDl;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Named getSelected, paired with setSelected over field isSelected, so the bean property is
     * selected.
     */
    public boolean getSelected() {
        return isSelected;
    }

    public Integer getShopId() {
        return shopId;
    }

    public List<DownloadSonGoods> getSonGoodses() {
        return sonGoodses;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTotalDl() {
        return totalDl;
    }

    public Integer getType() {
        return type;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public void setDlState(String dlState) {
        this.dlState = dlState;
    }

    public void setHaveDl(Integer haveDl) {
        this.haveDl = haveDl;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show through
     * getSonGoodses.
     */
    public void setSonGoodses(List<DownloadSonGoods> sonGoodses) {
        this.sonGoodses = sonGoodses;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalDl(Integer totalDl) {
        this.totalDl = totalDl;
    }

    public void setType(Integer type) {
        this.type = type;
    }

}
