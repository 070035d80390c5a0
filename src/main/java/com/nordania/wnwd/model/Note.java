package com.nordania.wnwd.model;

/**
 * 笔记
 */
public class Note {

    private int itemId; //试题id
    private String note; //笔记内容

    public int getItemId() {
        return itemId;
    }

    public String getNote() {
        return note;
    }
}
