/*
 * Teacher summary holding an ID, name and head picture, readable only through getters; id reads 0
 * if never filled.
 */
package com.nordania.wnwd.model;

import java.io.Serializable;

public class Teacher implements Serializable {

    private int id;
    private String name;
    private String headPicture;

    public String getHeadPicture() {
        return headPicture;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
