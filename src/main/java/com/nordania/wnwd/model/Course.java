/*
 * Mutable, serializable entry for one knowledge point, holding its id, name and icon, plus two
 * independent boolean flags, selected and choosed. Both flags start false and change only through
 * their setters; setting one never touches the other.
 */
package com.nordania.wnwd.model;

import java.io.Serializable;

public class Course implements Serializable {
    private String icon;
    private Integer kpId;
    private String kpName;
    private boolean selected;
    private boolean choosed;

    public String getIcon() {
        return icon;
    }

    public Integer getKpId() {
        return kpId;
    }

    public String getKpName() {
        return kpName;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setKpId(Integer kpId) {
        this.kpId = kpId;
    }

    public void setKpName(String kpName) {
        this.kpName = kpName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
