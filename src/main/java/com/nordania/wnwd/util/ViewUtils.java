/*
 * Small view helpers: one inflates a layout detached from any parent and returns one of its
 * children, the other measures a view's bounds in window coordinates.
 */
package com.nordania.wnwd.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

public class ViewUtils {
    public static<T extends View> T inflateAndFind(int layoutResId, int viewResId, Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        return (T) inflater.inflate(layoutResId,null,false).findViewById(viewResId);
    }

    public static Rect getViewRect(View v){
        Rect rect = new Rect();
        // Before layout, getWidth and getHeight are 0, which gives an empty rectangle at the
        // view's position.
        int[] locations = {0,0};
        v.getLocationInWindow(locations);
        rect.left = locations[0];
        rect.top = locations[1];
        rect.bottom = rect.top + v.getHeight();
        rect.right = rect.left + v.getWidth();
        return rect;
    }
}
