/*
 * Carries one purchasable item's catalog and per-user data: prices and practice prices, ids,
 * flags, validity and schedule strings, plus nested SubGood and Teacher lists. Only buyFlag, cards
 * and progress have setters; the other fields are read through getters alone, so within this class
 * they stay at their Java defaults (null, 0 or false) unless written directly into the fields.
 */
package com.nordania.wnwd.model;

import java.io.Serializable;
import java.util.List;

public class Goods implements Serializable {
    /**
     * Boxed fields such as type, id, price and points read as null when absent, unlike the
     * primitive fields below, which read as 0 or false. Callers unboxing them must check for null
     * first.
     */
    private Integer type;
    private Integer id;
    private String name;

    private String picture;
    private String icon;
    private Double price;

    private Double newPrice;
    private Integer points;
    private Integer level;
    private String validDate;
    private float classHour;
    private String content;
    private Integer virtual;
    private Integer complex;

    private Integer totalSale;

    private String url;
    private boolean hasPractice;
    private String unit;
    private String vid;
    /**
     * getSubGoods and getTeachers return the list reference itself, so changes a caller makes to
     * it show in this Goods.
     */
    private List<SubGood> subGoods;

    private Integer courseId;

    private List<Teacher> teachers;

    /**
     * startTime and endTime are plain Strings with no parsing or format check here, and each is
     * declared just below its getter.
     */
    public String getStartTime() {
        return startTime;
    }

    private String startTime;

    private Integer stageId;


    public String getEndTime() {
        return endTime;
    }

    private String endTime;


    private int itemId;

    private String itemName;

    /**
     * buyFlag is a byte, so setBuyFlag accepts only values in -128..127. An int argument must be
     * cast, and a value like 200 cast to byte wraps to -56.
     */
    private byte buyFlag;

    private double discountPracticePrice;

    private double practicePrice;
    private int practiceCount;
    private double discountPrice;

    private String cards;
    private int invCount;
    private double newPracticePrice;
    private int practiceBuyFlag;
    private int progress;
    private int favoriteFlag;

    private int length;

    public void setBuyFlag(byte buyFlag) {
        this.buyFlag = buyFlag;
    }

    public byte getBuyFlag() {
        return buyFlag;
    }

    public int getLength() {
        return length;
    }

    public void setCards(String cards) {
        this.cards = cards;
    }

    public String getCards() {
        return cards;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getFavoriteFlag() {
        return favoriteFlag;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public Integer getStageId() {
        return stageId;
    }

    public int getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public double getDiscountPracticePrice() {
        return discountPracticePrice;
    }

    public int getPracticeCount() {
        return practiceCount;
    }

    public Integer getCourseId() {
        return courseId;
    }


    public List<SubGood> getSubGoods() {
        return subGoods;
    }

    public double getPracticePrice() {
        return practicePrice;
    }

    public boolean isHasPractice() {
        return hasPractice;
    }

    public String getUrl() {
        return url;
    }

    public Integer getTotalSale() {
        return totalSale;
    }

    public String getUnit() {
        return unit;
    }

    public String getVid() {
        return vid;
    }

    public Integer getComplex() {
        return complex;
    }

    public Integer getVirtual() {
        return virtual;
    }

    public Integer getType() {
        return type;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public String getIcon() {
        return icon;
    }

    public Double getPrice() {
        return price;
    }

    public Double getNewPrice() {
        return newPrice;
    }

    public Integer getPoints() {
        return points;
    }

    public Integer getLevel() {
        return level;
    }

    public String getValidDate() {
        return validDate;
    }

    public float getClassHour() {
        return classHour;
    }

    public String getContent() {
        return content;
    }

    public List<Teacher> getTeachers() {
        return teachers;
    }

    public int getPracticeBuyFlag() {
        return practiceBuyFlag;
    }

    public double getNewPracticePrice() {
        return newPracticePrice;
    }

    /**
     * Returns the int field boxed, so the result is never null: it is 0 when unset, unlike the
     * other Integer getters.
     */
    public Integer getInvCount() {
        return invCount;
    }

}
