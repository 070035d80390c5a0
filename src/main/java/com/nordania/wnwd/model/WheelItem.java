package com.nordania.wnwd.model;

/**
 * 滚轮选择项
 */
public class WheelItem {

    private Integer id;
    private String name;

    public WheelItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
