/*
 * Read-only, serializable detail record for one course item, the type CourseVideoResult carries.
 * It groups identity (id, courseId, kpId), media (url, vid, live, liveUrl, length), pricing
 * (price, newPrice, practicePrice, newPracticePrice, unit, points), sales and inventory counts,
 * level, virtual and practice data. Every field is private and exposed only by a getter, so values
 * arrive through reflection or deserialization.
 */
package com.nordania.wnwd.model;

import java.io.Serializable;

public class CourseSonInfo implements Serializable {
    /**
     * buyFlag and complex are bytes, limited to -128..127; their getters return byte, which widens
     * to int when compared with int literals.
     */
    private byte buyFlag;
    private byte complex;
    private int courseId;
    /**
     * Its getter is isHasPractice, so bean tools name the property hasPractice.
     */
    private boolean hasPractice;
    private int id;
    private int length;
    private int live;
    private String liveUrl;
    private String name;
    private int practiceCount;
    private int type;
    private String url;
    private String vid;
    private String icon;
    private String picture;
    private int kpId;
    private int invCount;
    private double price;
    private double practicePrice;
    private int totalSale;
    private int level;
    private int virtual;
    private double newPrice;
    private double newPracticePrice;
    private String unit;
    private int points;

    /**
     * Kept as a String; nothing here parses or checks it as a date.
     */
    private String validDate;

    public byte getBuyFlag() {
        return buyFlag;
    }

    public byte getComplex() {
        return complex;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getInvCount() {
        return invCount;
    }

    public int getKpId() {
        return kpId;
    }

    public int getLength() {
        return length;
    }

    public int getLevel() {
        return level;
    }

    public int getLive() {
        return live;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public String getName() {
        return name;
    }

    public double getNewPracticePrice() {
        return newPracticePrice;
    }

    public double getNewPrice() {
        return newPrice;
    }

    public String getPicture() {
        return picture;
    }

    public int getPoints() {
        return points;
    }

    public int getPracticeCount() {
        return practiceCount;
    }

    public double getPracticePrice() {
        return practicePrice;
    }

    public double getPrice() {
        return price;
    }

    public int getTotalSale() {
        return totalSale;
    }

    public int getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public String getUrl() {
        return url;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getVid() {
        return vid;
    }

    public int getVirtual() {
        return virtual;
    }

    public boolean isHasPractice() {
        return hasPractice;
    }
}
