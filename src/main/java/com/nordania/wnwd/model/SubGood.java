/*
 * Describes a course sub-item with base and new prices, practice price data and count, a level,
 * points, a course ID and total sales, exposed through getters. id, name, price and newPrice are
 * also public fields, so callers can write them directly, while the other fields have no setter in
 * this class.
 */
package com.nordania.wnwd.model;

import java.io.Serializable;

public class SubGood implements Serializable {

    public int id;
    public String name;
    public double price;
    public double newPrice;
    private int type;
    private int level;
    private int practiceCount;
    private int points;
    /**
     * Sits beside price and newPrice; no method here adds the practice price into a total.
     */
    private double practicePrice;
    private double newPracticePrice;
    /**
     * The getter is named isHasPractice, which gives the bean property hasPractice.
     */
    private boolean hasPractice;
    private int courseId;
    private int totalSale;

    public int getCourseId() {
        return courseId;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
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

    public boolean isHasPractice() {
        return hasPractice;
    }
}
