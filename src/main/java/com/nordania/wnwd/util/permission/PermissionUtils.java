/*
 * Checks runtime permissions and asks for them. The check returns just the names not yet granted,
 * which a caller can pass to requestPermissions. The answer reaches the activity's
 * permission-result callback under the same request code.
 */
package com.nordania.wnwd.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限
 */
public class PermissionUtils {

    /**
     * 返回尚未授予的权限；全部已授予时返回null
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // An empty input array also yields null, so callers test for null rather than for length
        // zero.
        return denied.isEmpty() ? null : denied.toArray(new String[0]);
    }

    /**
     * Alias of getDeniedPermissions, as is findDeniedPermissions below.
     */
    public static String[] checkPermissions(Context context, String[] permissions) {
        return getDeniedPermissions(context, permissions);
    }

    public static String[] findDeniedPermissions(Context context, String[] permissions) {
        return getDeniedPermissions(context, permissions);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
