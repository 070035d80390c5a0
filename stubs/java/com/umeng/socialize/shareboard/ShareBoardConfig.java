/*
 * Stand-in for Umeng's ShareBoardConfig (the Umeng SDK is not served on Maven Central).
 * Here: the look of Umeng's share board; kept, though the ShareAction stand-in shows Android's
 * own share chooser instead of a board.
 */
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {

    public static final int SHAREBOARD_POSITION_BOTTOM = 3;
    public static final int BG_SHAPE_NONE = 0;

    private int position;
    private int menuItemBackgroundShape;
    private boolean titleVisible = true;
    private boolean cancelButtonVisible = true;

    public void setShareboardPostion(int position) {
        this.position = position;
    }

    public void setMenuItemBackgroundShape(int shape) {
        this.menuItemBackgroundShape = shape;
    }

    public void setTitleVisibility(boolean visible) {
        this.titleVisible = visible;
    }

    public void setCancelButtonVisibility(boolean visible) {
        this.cancelButtonVisible = visible;
    }
}
