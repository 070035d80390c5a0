/*
 * Read-only view of a recommended course with its prices, sale counts, validity data and teachers.
 * There are getters but no setters, so apart from the public teachers list nothing in the class
 * writes a field; unset numbers read 0 or 0.0 and unset strings null.
 */
package com.nordania.wnwd.model;

import java.io.Serializable;
import java.util.List;

public class RecommendCourse implements Serializable{

    private int complex;
    private String createDate;
    private double price;
    /**
     * Stored separately from price; nothing here works out one price from the other.
     */
    private double newPrice;
    private int id;
    private int itemId;
    private int type;
    private String itemName;
    private String validDate;
    private int valid;
    private int totalSale;
    private int orderNum;//订单数
    /**
     * Public as well as returned by getTeachers, so callers can replace the list directly, and the
     * getter hands back that same reference.
     */
    public List<Teacher> teachers;

    public int getComplex() {
        return complex;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getId() {
        return id;
    }

    public int getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public double getNewPrice() {
        return newPrice;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public double getPrice() {
        return price;
    }

    public List<Teacher> getTeachers() {
        return teachers;
    }

    public int getTotalSale() {
        return totalSale;
    }

    public int getType() {
        return type;
    }

    public int getValid() {
        return valid;
    }

    public String getValidDate() {
        return validDate;
    }
}
