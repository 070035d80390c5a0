/*
 * Mutable row in a list of combinable courses, carrying its id, name, price, discounted price,
 * sales count, purchase flag and points flag, plus a flag that marks the row as a title entry
 * instead of a course.
 */
package com.nordania.wnwd.model;

/**
 * 可合并的课程列表
 */
public class ComplexCourse {

    /**
     * buyFlag, id, name's prices and isTitleItem are primitives that default to 0 or false, while
     * points and totalSale are Integer and stay null until their setters run.
     */
    private int buyFlag;
    private int id;
    private String name;
    private double newPrice;
    private Integer points;//是否开通积分商城1为开通
    private double price;
    private Integer totalSale;//销量
    /**
     * Defaults to false, so a new instance counts as a course row until setTitleItem(true) is
     * called; the accessors are isTitleItem and setTitleItem.
     */
    private boolean isTitleItem;//是否标题项

    public int getBuyFlag() {
        return buyFlag;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getNewPrice() {
        return newPrice;
    }

    public Integer getPoints() {
        return points;
    }

    public double getPrice() {
        return price;
    }

    public Integer getTotalSale() {
        return totalSale;
    }

    public boolean isTitleItem() {
        return isTitleItem;
    }

    public void setBuyFlag(int buyFlag) {
        this.buyFlag = buyFlag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewPrice(double newPrice) {
        this.newPrice = newPrice;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setTitleItem(boolean titleItem) {
        isTitleItem = titleItem;
    }

    public void setTotalSale(Integer totalSale) {
        this.totalSale = totalSale;
    }
}
