/*
 * Carries a note's text together with the userId, itemId and itemSubId it is tied to; the
 * constructor fills all four and the setters let each be replaced later.
 */
package com.nordania.wnwd.model.params;

public class AddNoteParams {
    private Integer userId;
    private Integer itemId;
    private Integer itemSubId;
    private String note;

    /**
     * No argument is checked, so null ids or a null note are stored as given; there is no
     * no-argument constructor, so every instance starts from these four values.
     */
    public AddNoteParams(Integer userId, Integer itemId, Integer itemSubId, String note) {
        this.userId = userId;
        this.itemId = itemId;
        this.itemSubId = itemSubId;
        this.note = note;
    }

    public Integer getItemId() {
        return itemId;
    }

    public Integer getItemSubId() {
        return itemSubId;
    }

    public String getNote() {
        return note;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public void setItemSubId(Integer itemSubId) {
        this.itemSubId = itemSubId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
