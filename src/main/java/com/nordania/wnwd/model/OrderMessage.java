/*
 * Holds one order's details: buyer and delivery fields, price, points, status, dates, express info
 * and a list of GoodMsg line items. Only status can be changed through a setter; every other field
 * is read through getters alone.
 */
package com.nordania.wnwd.model;

import java.io.Serializable;
import java.util.List;

public class OrderMessage implements Serializable {

    private String city;
    private String memo;
    /**
     * price is a float, practicePrice is an int and GoodMsg prices are doubles, so totals
     * combining them widen to double, and the int holds only whole amounts.
     */
    private float price;
    private int status;
    private String sendDate;
    private int userId;
    private String address;
    private String phone;
    private int practiceBuy;
    private String id;
    private String orderName;
    private String orderDate;
    private String username;
    private int points;
    private int itemCount;
    private int orderType;
    private int sender;
    private List<GoodMsg> list;
    private String express;
    private String expressNo;
    private int practicePrice;

    public int getPracticeBuy() {
        return practiceBuy;
    }

    public String getExpress() {
        return express;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public int getPracticePrice() {
        return practicePrice;
    }

    public String getCity() {
        return city;
    }

    public int getSender() {
        return sender;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getMemo() {
        return memo;
    }

    public float getPrice() {
        return price;
    }

    public int getStatus() {

        return status;
    }

    public String getSendDate() {
        return sendDate;
    }

    public int getUserId() {
        return userId;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getId() {
        return id;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getUsername() {
        return username;
    }

    public int getPoints() {
        return points;
    }

    public int getItemCount() {
        return itemCount;
    }

    /**
     * Returns the list reference itself, so callers that change it change this order's items. It
     * is null when unset.
     */
    public List<GoodMsg> getList() {
        return list;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * GoodMsg is a non-static inner class, so each instance keeps a reference to an enclosing
     * OrderMessage and can only be created through one. Serializing a GoodMsg also writes out that
     * enclosing order.
     */
    public class GoodMsg implements Serializable {
        private String itemName;
        private double newPrice;
        private int type;
        private String picture;
        private int itemId;
        private String icon;
        private int complex;
        private int level;
        private int itemCount;
        private double price;
        private int points;
        private int virtual;
        /**
         * All numeric GoodMsg fields are primitives, so only the String fields itemName, picture
         * and icon can read as null; missing numbers read as 0.
         */
        private int courseId;

        public int getCourseId() {
            return courseId;
        }

        public int getComplex() {
            return complex;
        }

        public int getVirtual() {
            return virtual;
        }


        public int getItemCount() {
            return itemCount;
        }

        public int getType() {
            return type;
        }

        public String getIcon() {
            return icon;
        }

        public int getItemId() {
            return itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public int getLevel() {
            return level;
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

        public double getPrice() {
            return price;
        }
    }
}
