/*
 * Keeps a view's layout height equal to the bottom edge of the window's visible area. It rechecks
 * on every global layout, so the view shrinks when something such as the soft keyboard covers the
 * bottom. A static helper reports whether an on-screen navigation bar is present.
 */
package com.nordania.wnwd.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.reflect.Method;

// 适配有无虚拟键盘，和沉浸式
public class ViewHeightAdjuster {
    private int lastVisibleHeight;
    private View target;
    private ViewGroup.LayoutParams layoutParams;

    public static void attach(View target) {
        // The layout listener keeps the instance alive. The view must already have layout params,
        // since they are read once in the constructor.
        new ViewHeightAdjuster(target);
    }

    private ViewHeightAdjuster(View targetView) {
        target = targetView;
        target.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        adjustHeight();
                    }
                });
        layoutParams = target.getLayoutParams();
    }

    private void adjustHeight() {
        int height = getVisibleHeight();
        // lastVisibleHeight starts at 0, so the first pass applies the height. Later passes
        // relayout only on a change, for example when the bottom edge drops from 1920 to 1100.
        if (height != lastVisibleHeight) {
            // 如果高度和原来不一样，调整高度
            layoutParams.height = height;
            target.requestLayout();
            lastVisibleHeight = height;
        }
    }

    private int getVisibleHeight() {
        Rect rect = new Rect();
        target.getWindowVisibleDisplayFrame(rect);
        // bottom is used rather than height() so space above the visible frame still counts toward
        // the view's height.
        return rect.bottom;
    }

    /**
     * 检测有无虚拟按键
     */
    public static boolean hasNavigationBar(Context context) {
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = false;
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // This property, read by reflection, overrides the resource value: "1" forces false
            // and "0" forces true. Any other value, or a reflection failure, keeps the resource
            // result.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }
}
