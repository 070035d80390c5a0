/*
 * Names a note by userId, itemId and itemSubId, the same three keys AddNoteParams carries, without
 * the text.
 */
package com.nordania.wnwd.model.params;

public class GetNoteParams {
    private Integer userId;
    private Integer itemId;
    private Integer itemSubId;

    /**
     * All three ids are boxed and unchecked, so null is stored as given.
     */
    public GetNoteParams(Integer userId, Integer itemId, Integer itemSubId) {
        this.userId = userId;
        this.itemId = itemId;
        this.itemSubId = itemSubId;
    }

    public Integer getItemId() {
        return itemId;
    }

    public Integer getItemSubId() {
        return itemSubId;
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

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
