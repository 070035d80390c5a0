/*
 * Static helpers grouped by area: short toasts, dp and px conversion, network checks, device and
 * package info, soft keyboard handling, date and duration formatting, string checks and MD5 hex.
 * Most public methods are aliases that forward to one implementation, so behaviour changes belong
 * in that method. Methods that work without a Context argument fall back to the application
 * context stored by init, which must run first; before that, toasts are skipped and getDeviceId()
 * passes a null context on.
 */
package com.nordania.wnwd.util;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 通用工具：提示、尺寸换算、网络状态、设备与应用信息、软键盘、日期与字符串判断、密码加密。
 */
public class ToastUtil {

    /**
     * Shared by dateToMillis and millisToDate, so parsing and formatting use the same layout.
     */
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Set by init and null until then; it is the application context, not an activity.
     */
    private static Context context;

    /**
     * 屏幕尺寸（像素）
     */
    public static class ScreenSize {
        /**
         * Pixel counts copied from DisplayMetrics; the fields are public and can be changed by
         * callers.
         */
        public int width;
        public int height;

        public ScreenSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static void init(Application application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    // ---------------- 提示 ----------------

    private static void toast(Context ctx, CharSequence text) {
        // A null ctx falls back to the stored application context; if both are null, or text is
        // null, nothing is shown.
        Context c = ctx != null ? ctx : context;
        if (c == null || text == null) {
            return;
        }
        Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
    }

    private static void toastRes(Context ctx, int resId) {
        Context c = ctx != null ? ctx : context;
        if (c == null) {
            return;
        }
        // Resolves the string on the chosen context and reuses toast; an unknown resId throws from
        // getString.
        toast(c, c.getString(resId));
    }

    /**
     * The show, showToast, showShortToast and showMessage variants all forward here or to
     * toastRes, so every toast uses Toast.LENGTH_SHORT.
     */
    public static void show(Context ctx, String text) {
        toast(ctx, text);
    }

    public static void show(Context ctx, int resId) {
        toastRes(ctx, resId);
    }

    public static void showToast(Context ctx, String text) {
        toast(ctx, text);
    }

    public static void showToast(Context ctx, int resId) {
        toastRes(ctx, resId);
    }

    public static void showToastRes(Context ctx, int resId) {
        toastRes(ctx, resId);
    }

    public static void showShortToast(Context ctx, String text) {
        toast(ctx, text);
    }

    public static void showShortToastRes(Context ctx, int resId) {
        toastRes(ctx, resId);
    }

    public static void showMessage(Context ctx, String text) {
        toast(ctx, text);
    }

    public static void showMessageRes(Context ctx, int resId) {
        toastRes(ctx, resId);
    }

    // ---------------- 尺寸换算 ----------------

    private static float density(Context ctx) {
        return ctx.getResources().getDisplayMetrics().density;
    }

    /**
     * dp转px，四舍五入到整像素
     */
    public static int dip2px(Context ctx, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; e.g. 7dp at
        // density 1.5 is 10.5, plus 0.5 gives 11. For -7dp the cast truncates -10.0 to -10.
        return (int) (dp * density(ctx) + 0.5f);
    }

    public static int dipToPx(Context ctx, float dp) {
        return dip2px(ctx, dp);
    }

    public static int dp2px(Context ctx, float dp) {
        return dip2px(ctx, dp);
    }

    public static int dpToPx(Context ctx, float dp) {
        return dip2px(ctx, dp);
    }

    /**
     * px转dp
     */
    public static float px2dip(Context ctx, float px) {
        // Not rounded; e.g. 15px at density 1.5 gives 10.0dp, and 16px gives about 10.67.
        return px / density(ctx);
    }

    public static float px2dp(Context ctx, float px) {
        return px2dip(ctx, px);
    }

    public static float pxToDp(Context ctx, float px) {
        return px2dip(ctx, px);
    }

    /**
     * 以像素为单位的尺寸，按显示参数换算为整像素
     */
    public static int convertSize(Context ctx, float px) {
        // With COMPLEX_UNIT_PX, applyDimension returns px as given, so the result is px cast to
        // int; e.g. 12.7 gives 12.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, px, ctx.getResources().getDisplayMetrics());
    }

    public static ScreenSize getScreenSize(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return new ScreenSize(dm.widthPixels, dm.heightPixels);
    }

    public static ScreenSize getDisplayPixel(Context ctx) {
        return getScreenSize(ctx);
    }

    /**
     * 导航栏高度：屏幕真实高度与可用高度之差
     */
    public static int getNavigationBarHeight(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        // getSize gives the area available to apps and getRealSize the whole display, so their
        // height difference is the bar; e.g. 2340 real and 2214 usable gives 126. Clamped at 0.
        return Math.max(0, realSize.y - size.y);
    }

    public static Bitmap decodeBitmap(Activity activity, int resId) {
        return BitmapFactory.decodeResource(activity.getResources(), resId);
    }

    public static Uri getResourceUri(Context ctx, int resId) {
        // Builds an android.resource URI from the package name and the numeric resource id.
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + ctx.getPackageName() + "/" + resId);
    }

    // ---------------- 网络 ----------------

    private static NetworkInfo activeNetwork(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network, so callers see
        // "not connected" rather than an exception.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context ctx) {
        NetworkInfo info = activeNetwork(ctx);
        // An active network is not enough; it must also report itself connected.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context ctx) {
        return isNetworkAvailable(ctx);
    }

    public static boolean isWifiAvailable(Context ctx) {
        NetworkInfo info = activeNetwork(ctx);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 网络类型：-1 无网络，1 WIFI，2 移动网络（2G/3G），3 移动网络（4G及以上），0 其他
     */
    public static int getNetworkStatus(Context ctx) {
        NetworkInfo info = activeNetwork(ctx);
        if (info == null || !info.isConnected()) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            int subtype = info.getSubtype();
            // Only the LTE and NR subtypes count as 3; every other mobile subtype, including
            // unknown ones, returns 2. Connected types that are neither Wi-Fi nor mobile, such as
            // ethernet, fall through to 0.
            if (subtype == TelephonyManager.NETWORK_TYPE_LTE || subtype == TelephonyManager.NETWORK_TYPE_NR) {
                return 3;
            }
            return 2;
        }
        return 0;
    }

    public static int getNetworkType(Context ctx) {
        return getNetworkStatus(ctx);
    }

    public static String getErrorMessage(Throwable e) {
        // Only the exception's own class is checked, not its cause; null and every other type get
        // the generic message.
        if (e instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return "网络连接失败，请检查网络";
        }
        return "请求失败，请稍后重试";
    }

    // ---------------- 设备与应用信息 ----------------

    public static String getDeviceId(Context ctx) {
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null; an empty string is returned instead, so callers need no null
        // check.
        return id == null ? "" : id;
    }

    public static String getDeviceId() {
        return getDeviceId(context);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsName() {
        return "Android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private static PackageInfo packageInfo(Context ctx) {
        try {
            // Flags 0 asks for basic package data only; a NameNotFoundException maps to null,
            // which the callers turn into 0 or an empty string.
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context ctx) {
        PackageInfo info = packageInfo(ctx);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context ctx) {
        PackageInfo info = packageInfo(ctx);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersion(Context ctx) {
        return getVersionName(ctx);
    }

    public static String getVersion(Context ctx) {
        return getVersionName(ctx);
    }

    /**
     * 版本检测接口的 build 参数：本应用的版本号
     */
    public static int getClientAppId(Context ctx) {
        // Returns the version code, not the version name.
        return getVersionCode(ctx);
    }

    /**
     * 应用签名证书的MD5（小写十六进制），取不到时为空串
     */
    public static String getSign(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signing certificate is hashed; its encoded bytes go through md5Hex.
            if (info.signatures != null && info.signatures.length > 0) {
                return md5Hex(info.signatures[0].toByteArray());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 渠道名：清单中 UMENG_CHANNEL 的值
     */
    public static String getChannelName(Context ctx) {
        try {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                // get returns the value as stored, so a channel written as a number still comes
                // back as text through toString.
                Object channel = ai.metaData.get("UMENG_CHANNEL");
                return channel == null ? "" : channel.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 用外部应用打开文件链接（按后缀取MIME类型）
     */
    public static void openFile(Context ctx, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // The extension is read from the URL text and lower-cased before lookup, e.g. report.PDF
        // maps to application/pdf; with no known type only the URI is set.
        String mimeType = TextUtils.isEmpty(extension) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        if (mimeType != null) {
            intent.setDataAndType(Uri.parse(url), mimeType);
        } else {
            intent.setData(Uri.parse(url));
        }
        // NEW_TASK lets a non-activity context, such as the application context, start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no installed app handles the intent, a toast is shown instead of letting the
            // exception escape.
            showToast(ctx, "没有找到可以打开此文件的应用");
        }
    }

    // ---------------- 软键盘 ----------------

    private static InputMethodManager imm(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showKeyboard(EditText editText) {
        // Focus is requested first because showSoftInput acts on the focused view.
        editText.requestFocus();
        InputMethodManager imm = imm(editText);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInput(EditText editText) {
        showKeyboard(editText);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = imm(view);
        if (imm != null) {
            // Uses the view's window token, so any view attached to the same window can close the
            // keyboard.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // getCurrentFocus is null when nothing has focus; the keyboard is then left as it is.
        if (focus != null) {
            hideKeyboard(focus);
        }
    }

    /**
     * 当前焦点是输入框且按下点落在它之外时返回true（此时应收起软键盘）
     */
    public static boolean shouldHideKeyboard(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            // Bounds are in window coordinates while event.getX and getY are relative to the view
            // that got the event, so the caller must pass window-relative events. E.g. an EditText
            // at left 40, top 200, size 600x120 keeps the keyboard for a tap at (100, 250) and
            // hides it for (100, 400).
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int right = left + v.getWidth();
            int bottom = top + v.getHeight();
            // Comparisons are strict, so a touch exactly on an edge counts as outside; a focus
            // that is not an EditText always gives false.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    public static boolean isShouldHideInput(View v, MotionEvent event) {
        return shouldHideKeyboard(v, event);
    }

    public static boolean isTouchOutsideEditText(View v, MotionEvent event) {
        return shouldHideKeyboard(v, event);
    }

    public static boolean isTouchOutsideView(View v, MotionEvent event) {
        return shouldHideKeyboard(v, event);
    }

    /**
     * 清除布局及其子控件的焦点
     */
    public static void clearView(LinearLayout layout) {
        if (layout != null) {
            // On a layout, clearFocus also clears a focused child; null is ignored.
            layout.clearFocus();
        }
    }

    // ---------------- 日期与时间 ----------------

    public static String getCurrentDate() {
        // A new SimpleDateFormat on each call means no formatter is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    public static String getDateString() {
        return getCurrentDate();
    }

    public static String getTimeString() {
        // Digits and one underscore only, so the result can be used in file names.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转毫秒
     */
    public static long dateToMillis(String date) {
        // Delegates to DateTimeUtils with the shared pattern; that class decides what happens on
        // bad input.
        return DateTimeUtils.parseToMillis(DATE_TIME_PATTERN, date);
    }

    public static long parseDate(String date) {
        return dateToMillis(date);
    }

    /**
     * 毫秒转 "yyyy-MM-dd HH:mm:ss"
     */
    public static String millisToDate(long millis) {
        return DateTimeUtils.formatDate(DATE_TIME_PATTERN, millis);
    }

    public static String formatDate(long millis) {
        return millisToDate(millis);
    }

    /**
     * 距离给定时间（"yyyy-MM-dd HH:mm:ss"）还有多少天，已过去时为负数
     */
    public static float daysUntil(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        // Divides by 86,400,000 ms per day as a float, so 36 hours ahead gives 1.5; an empty
        // string returns 0, the same as the current moment.
        return (dateToMillis(date) - System.currentTimeMillis()) / (24f * 3600 * 1000);
    }

    /**
     * 秒数格式化为 mm:ss，满一小时为 HH:mm:ss
     */
    public static String formatTime(int seconds) {
        // Hours are not capped and minutes and seconds are remainders; e.g. 3725 gives 01:02:05
        // and 125 gives 02:05.
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", m, s);
    }

    /**
     * 秒数格式化为 "x小时x分钟"、"x分钟x秒" 或 "x秒"
     */
    public static String formatDuration(Integer seconds) {
        // Null counts as 0 and yields "0秒"; once hours are present the seconds are dropped, e.g.
        // 3725 gives "1小时2分钟" and 125 gives "2分钟5秒".
        int total = seconds == null ? 0 : seconds;
        int h = total / 3600;
        int m = total % 3600 / 60;
        int s = total % 60;
        if (h > 0) {
            return h + "小时" + m + "分钟";
        } else if (m > 0) {
            return m + "分钟" + s + "秒";
        }
        return s + "秒";
    }

    /**
     * 按生日计算周岁
     */
    public static int calculateAge(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        // Starts from the year difference and subtracts one while this year's birthday month and
        // day are still ahead; e.g. born in December and now in June gives one less. A birthday
        // falling today counts as reached.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    // ---------------- 字符串与文件 ----------------

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isNotBlank(String str) {
        // Whitespace-only strings count as blank, unlike isEmpty.
        return str != null && str.trim().length() > 0;
    }

    public static boolean isValidString(String str) {
        // Also rejects the exact text "null"; the comparison uses the untrimmed string, so " null
        // " with spaces passes.
        return isNotBlank(str) && !"null".equals(str);
    }

    public static String getEmptyString() {
        return "";
    }

    /**
     * 所有输入框（去掉首尾空格后）都有内容时返回true
     */
    public static boolean isAllFilled(List<EditText> editTexts) {
        // An empty list returns true; a null list or a null element throws a NullPointerException.
        for (EditText editText : editTexts) {
            if (editText.getText().toString().trim().length() == 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean allNotEmpty(List<EditText> editTexts) {
        return isAllFilled(editTexts);
    }

    public static boolean isImageFile(String path) {
        if (isEmpty(path)) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        // Case-insensitive check of the name's ending only; the file's contents are not read.
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".gif") || lower.endsWith(".bmp") || lower.endsWith(".webp");
    }

    /**
     * 文件大小（字节）
     */
    public static long getFileSize(long length) {
        // Returns its argument unchanged.
        return length;
    }

    // ---------------- 加密 ----------------

    /**
     * 密码加密：UTF-8 字节的 MD5，小写十六进制
     */
    public static String encryptPassword(String password) {
        try {
            // UTF-8 is always supported, so the catch only satisfies the checked exception; a null
            // password throws a NullPointerException.
            return md5Hex(password.getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5Hex(byte[] data) {
        try {
            // Each byte is masked to 0..255 and printed as two lowercase hex digits, so the
            // 16-byte digest gives 32 characters; e.g. byte -1 becomes ff.
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
