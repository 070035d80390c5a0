/*
 * Colors or clears the status bar according to the API level, with static style switches read by
 * applyStatusBarStyle. On Lollipop and later the window's own status bar color is set. On KitKat
 * the bar is made translucent, and a view as tall as the status bar is appended to the content
 * layout to show the color. getStatusBarHeight supplies that height and is also used to recognize
 * the view on later calls.
 */
package com.nordania.wnwd.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.nordania.wnwd.R;

public class StatusBarHelper {
    /**
     * Equal to Color.WHITE as an int, so on the KitKat path an explicit opaque white is also
     * replaced by bg_white.
     */
    private static final int NO_COLOR = -1;

    /**
     * Static, so a value set once applies to every activity that later calls applyStatusBarStyle.
     */
    protected static boolean lightStatusBarColor;

    protected static boolean lightStatusIcons = true;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColor(Activity activity, int statusColor) {
        View statusBarView;
        int color = activity.getResources().getColor(R.color.bg_white);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 透明导航栏
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(statusColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup contentView = activity.findViewById(android.R.id.content);
            statusColor = statusColor == NO_COLOR ? color : statusColor;
            // 避免重复创建导致的状态栏颜色问题
            View oldStatusBarView = contentView.getChildAt(contentView.getChildCount() - 1);
            // A last child whose measured height equals the status bar height is taken to be the
            // view added earlier. Repeat calls therefore recolor it instead of stacking another
            // one.
            if (oldStatusBarView != null && oldStatusBarView.getMeasuredHeight() == getStatusBarHeight(activity))
            {
                oldStatusBarView.setBackgroundColor(statusColor);
                return;
            }
            statusBarView = new View(activity);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
            statusBarView.setBackgroundColor(statusColor);
            contentView.addView(statusBarView, lp);
        }
    }

    /**
     * Lollipop and later only. The layout flags let content extend under both bars, and both bars
     * are then painted transparent, so content sits beneath them unless padded.
     */
    public static void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // 清除透明状态栏和透明导航栏变回普通模式
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams
                    .FLAG_TRANSLUCENT_NAVIGATION);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View
                    .SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(flags);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置透明状态栏
            window.setStatusBarColor(Color.TRANSPARENT);
            // 设置透明导航栏
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Android 6.0 and later only. The second setSystemUiVisibility call replaces the earlier flags
     * rather than adding to them, so with lightStatusIcons the result is dark icons and a
     * fullscreen layout without LAYOUT_STABLE.
     */
    public static void applyStatusBarStyle(Activity activity) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if(lightStatusBarColor){
                activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.theme_white));
            } else {
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }

            if (lightStatusIcons) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns it in pixels, or 0
     * if the identifier is not found.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) return context.getResources().getDimensionPixelSize(resourceId);
        return 0;
    }
}
