/*
 * Opens the social share board for a web link and handles the steps around it. Every share uses a
 * ShareAction limited to the four platforms in shareMedias, with a bottom-positioned board that
 * hides its title and cancel button. The plain variants use the launcher icon as the thumbnail.
 * The image variants first load imgUrl through the image loader and open the board only if loading
 * succeeds. A listener from createShareListener turns a completed share into a call to addPoints,
 * and a thumbnail is attached only when checkStoragePermission reports both storage permissions.
 */
package com.nordania.wnwd.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.BaseActivity;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.result.AddPointsResult;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.util.List;
import java.util.regex.Pattern;

public class ShareHelper {
    /**
     * Request code sent with the storage permission request; the activity's
     * onRequestPermissionsResult receives it back.
     */
    private static int storageRequestCode = 1022;

    /**
     * Used as the display list of every share board built here, so editing it changes the choices
     * offered everywhere.
     */
    static SHARE_MEDIA[] shareMedias = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE
    };

    /**
     * Below Android 6.0 the result is always true, since permissions are granted at install. From
     * 6.0 on, both write and read must be granted. With requestIfDenied the system dialog is
     * started, but the return value still reflects the state before the user answers.
     */
    public static boolean checkStoragePermission(boolean requestIfDenied,Activity activity) {
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasPermission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;

            if (!hasPermission && requestIfDenied) {
                activity.requestPermissions(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        storageRequestCode);
            }

        }

        return hasPermission;
    }

    /**
     * Scans every installed package for an exact name match, so cost grows with the number of
     * installed apps; no match or a null list returns false.
     */
    public static boolean isWeixinInstalled(Context context) {
        List<PackageInfo> pInfo = context.getPackageManager().getInstalledPackages(0);
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                if (pInfo.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as isWeixinInstalled with a different package name.
     */
    public static boolean isQqInstalled(Context context) {
        List<PackageInfo> pInfo = context.getPackageManager().getInstalledPackages(0);
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                if (pInfo.get(i).packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * points is the award type later passed to addPoints, and a userId of -1 makes that call
     * return at once.
     */
    public static UMShareListener createShareListener(final int points, final Context context, final int userId) {
        return new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Logger.log("UMShareListener","onResult");
                // Only a completed share awards points, and only when points differs from
                // AppConstants.BOXED_CODE_20; errors toast a retry message and a cancel only logs.
                if (points != AppConstants.BOXED_CODE_20) addPoints(points, context, userId);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Logger.log("UMShareListener","onError");
                Logger.log("UMShareListener","onError");
                ToastUtil.showToast(context, "分享出错，稍后重试");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Logger.log("UMShareListener","onCancel");
            }
        };
    }

    /**
     * Uses the launcher icon as the thumbnail and opens the board at once, with no network load.
     */
    public static void shareWebPage(Activity activity, String title,
                                    String description, String url, UMShareListener shareListener) {
        Bitmap bitmap = ToastUtil.decodeBitmap(activity, R.mipmap.ic_launcher);
        UMImage image = new UMImage(activity, bitmap);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        // Checked without requesting, so a missing permission drops the thumbnail instead of
        // interrupting the share with a prompt.
        if (checkStoragePermission(false, activity)) web.setThumb(image);
        web.setDescription(description);
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setTitleVisibility(false);
        config.setCancelButtonVisibility(false);
        new ShareAction(activity)
                .setDisplayList(shareMedias)
                .withMedia(web)
                .setCallback(shareListener)
                .open(config);
    }

    /**
     * Resolves both string resources and delegates to shareWebPage.
     */
    public static void shareWebPageByResId(Activity activity, int title, int description,
                                           String pageUrl, UMShareListener shareListener) {
        shareWebPage(activity, activity.getResources().getString(title),
                activity.getResources().getString(description), pageUrl, shareListener);
    }

    /**
     * Unlike shareWebPage, the board opens only after imgUrl finishes loading, and the activity's
     * loading indicator is shown meanwhile; here the title is a string and the description a
     * resource id.
     */
    public static void shareImageWebPageWithResId(final BaseActivity activity, final String title, final int description,
                                                  final String pageUrl, String imgUrl, final UMShareListener shareListener) {
        ((com.nostra13.universalimageloader.core.ImageLoader) null).getInstance().loadImage(imgUrl, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String uri, View view) {
                activity.showDefaultLoading();
            }

            @Override
            public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
                activity.dismissLoading();
                UMImage image = new UMImage(activity, loadedImage);
                UMWeb web = new UMWeb(pageUrl);
                web.setTitle(title);
                if (checkStoragePermission(false, activity)) web.setThumb(image);
                web.setDescription(activity.getResources().getString(description));
                ShareBoardConfig config = new ShareBoardConfig();
                config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                config.setTitleVisibility(false);
                config.setCancelButtonVisibility(false);
                new ShareAction(activity)
                        .setDisplayList(shareMedias)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .open(config);
            }

            @Override
            public void onLoadingFailed(String uri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                // A failed or cancelled image load only hides the indicator, so no board opens and
                // the share listener is never called.
                activity.dismissLoading();
            }

            @Override
            public void onLoadingCancelled(String uri, View view) {
                activity.dismissLoading();
            }
        });

    }

    /**
     * Mirrors shareImageWebPageWithResId with the types swapped: the title is a resource id and
     * the description a plain string.
     */
    public static void shareImageWebPage(final BaseActivity activity, final int shareTitle, final String description,
                                         final String pageUrl, String imgUrl, final UMShareListener shareListener) {
        ((com.nostra13.universalimageloader.core.ImageLoader) null).getInstance().loadImage(imgUrl, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String uri, View view) {
                activity.showDefaultLoading();
            }

            @Override
            public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
                activity.dismissLoading();
                UMImage image = new UMImage(activity, loadedImage);
                UMWeb web = new UMWeb(pageUrl);
                web.setTitle(activity.getResources().getString(shareTitle));
                if (checkStoragePermission(false, activity)) web.setThumb(image);
                web.setDescription(description);
                ShareBoardConfig config = new ShareBoardConfig();
                config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                config.setTitleVisibility(false);
                config.setCancelButtonVisibility(false);
                new ShareAction(activity)
                        .setDisplayList(shareMedias)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .open(config);
            }

            @Override
            public void onLoadingFailed(String uri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                activity.dismissLoading();
            }

            @Override
            public void onLoadingCancelled(String uri, View view) {
                activity.dismissLoading();
            }
        });

    }

    /**
     * type is sent as the points type, and a userId of -1 skips the request. Success toasts the
     * server's data as the points gained, an error toasts its message, and a failed result toasts
     * the server's message.
     */
    public static void addPoints(int type, final Context context, int userId) {
        if (userId == -1) return;
        ApiClient.getApiService()
                .addPoints(userId, type)
                .enqueue(new ApiCallback<AddPointsResult>() {
                    @Override
                    public void onSuccess(AddPointsResult rst) {
                        ToastUtil.showToast(context, "您获得了" + rst.data+"积分");
                    }

                    @Override
                    public void onError(String info) {

                        ToastUtil.showToast(context, info);

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailed(AddPointsResult rst) {
                        ToastUtil.showToast(context, rst.getMsg());
                    }
                });
    }

    /**
     * Script and style blocks are removed together with their contents first, because the generic
     * tag pattern would leave their inner text behind. Then every remaining tag is removed and the
     * result is trimmed. For example, "<p>Hi<script>x()</script></p>" becomes "Hi". Entities such
     * as &amp; are left unchanged.
     */
    public static String stripHtml(String html) {
        Pattern p_script = Pattern.compile("<script[^>]*?>[\\s\\S]*?<\\/script>", Pattern.CASE_INSENSITIVE);
        String newHtml = p_script.matcher(html).replaceAll("");
        Pattern p_style = Pattern.compile("<style[^>]*?>[\\s\\S]*?<\\/style>", Pattern.CASE_INSENSITIVE);
        newHtml = p_style.matcher(newHtml).replaceAll("");
        Pattern p_html = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
        newHtml = p_html.matcher(newHtml).replaceAll("");
        newHtml = newHtml.trim();
        return newHtml;
    }
}
