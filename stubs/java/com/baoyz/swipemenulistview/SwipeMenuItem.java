/*
 * Stand-in for baoyz SwipeMenuListView's SwipeMenuItem (not served on Maven Central).
 * Here: one menu entry; its title is what the SwipeMenuListView stand-in lists, the look
 * (background, width, title size and colour) is kept as given.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    private final Context context;
    private String title;
    private Drawable background;
    private int width;
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
