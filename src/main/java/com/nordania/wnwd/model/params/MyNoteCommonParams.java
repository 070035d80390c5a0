package com.nordania.wnwd.model.params;

/**
 * 我的笔记
 */
public class MyNoteCommonParams extends MyInfoCommonParams {

    private String note; //按笔记内容搜索

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }
}
