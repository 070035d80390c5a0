/*
 * Each row on the settings screen opens another screen, starts an update check, asks to log out or
 * asks to clear the cache. The cache size is summed recursively over the internal and external
 * cache dirs on create and after each clear, leaving out the key file. Clearing first goes through
 * the image loader, which empties its own disk cache, then deletes everything else in both cache
 * dirs except the loader's directory and the key file.
 */
package com.nordania.wnwd.ui.user.system;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.ui.user.account.BindThirdPartyActivity;
import com.nordania.wnwd.ui.user.account.ChangePasswordActivity;
import com.nordania.wnwd.ui.user.account.ChangePhoneActivity;
import com.nordania.wnwd.util.AppUpdater;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.AutoLayoutActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 设置：修改密码、更换手机号、账号绑定、清除缓存、常见问题、满意度调查、检查更新、退出登录
 */
public class SettingsActivity extends AutoLayoutActivity {

    /**
     * SplashActivity copies the Aliyun key file into the cache dir on every start and the
     * downloader reads it from there, so clearing the cache keeps it.
     */
    private static final String KEEP_FILE_NAME = "alivodkey.dat";

    @BindView(R.id.class_title)
    TextView classTitle;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        classTitle.setText(R.string.settings_title);
        tvVersion.setText(getString(R.string.settings_version_name, ToastUtil.getVersionName(context)));
        showCacheSize();
    }

    @OnClick({R.id.class_back_layout, R.id.rl_change_password, R.id.rl_change_phone, R.id.rl_bind_third_party,
            R.id.rl_clear_cache, R.id.rl_frequency_question, R.id.rl_satisfaction, R.id.rl_version, R.id.tv_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.class_back_layout:
                finish();
                break;
            case R.id.rl_change_password:
                openActivity(ChangePasswordActivity.class);
                break;
            case R.id.rl_change_phone:
                // ChangePhoneActivity only goes on past the first step with change_bind set.
                Intent intent = new Intent(context, ChangePhoneActivity.class);
                intent.putExtra("change_bind", true);
                startIntent(intent);
                break;
            case R.id.rl_bind_third_party:
                openActivity(BindThirdPartyActivity.class);
                break;
            case R.id.rl_clear_cache:
                confirmClearCache();
                break;
            case R.id.rl_frequency_question:
                openActivity(FrequencyQuestionActivity.class);
                break;
            case R.id.rl_satisfaction:
                openActivity(SatisfactionActivity.class);
                break;
            case R.id.rl_version:
                // A manual check: the update dialog shows even for a version skipped before.
                new AppUpdater(context).checkUpdate(false);
                break;
            case R.id.tv_logout:
                // BaseActivity's confirm dialog logs out on confirm.
                showConfirmDialog(getString(R.string.settings_logout_confirm));
                break;
            default:
                break;
        }
    }

    /**
     * The cache is cleared only from the positive button; cancel or a touch outside leaves it as
     * it was.
     */
    private void confirmClearCache() {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.settings_clear_cache_confirm)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearCache();
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showCacheSize() {
        // getExternalCacheDir can return null, and dirSize counts a null dir as 0.
        long size = dirSize(getCacheDir()) + dirSize(getExternalCacheDir());
        // Formatter turns the byte count into a readable size in B, KB or MB units.
        tvCacheSize.setText(Formatter.formatFileSize(context, size));
    }

    /**
     * Empties the image loader's caches through the loader itself (it keeps a journal in its
     * directory), then deletes the other files of the internal and external cache dirs.
     */
    private void clearCache() {
        File imageCacheDir = null;
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Runs only when the loader has been initialised; otherwise imageCacheDir stays null, and
        // deleteContents then skips no directory.
        if (imageLoader.isInited()) {
            imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
            // Recorded so deleteContents leaves this directory to the loader rather than deleting
            // files in it directly.
            imageCacheDir = imageLoader.getDiskCache().getDirectory();
        }
        deleteContents(getCacheDir(), imageCacheDir);
        deleteContents(getExternalCacheDir(), imageCacheDir);
        // The size is recomputed after deleting; files the loader keeps in its directory can leave
        // it above zero.
        showCacheSize();
        ToastUtil.showToast(context, R.string.settings_cache_cleared);
    }

    /**
     * Recursive: a directory counts as the sum of its files, and the key file counts as 0 at any
     * depth. A cache holding a 10 KB file and the key file reports 10 KB.
     */
    private static long dirSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return KEEP_FILE_NAME.equals(file.getName()) ? 0 : file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory, which then counts as empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += dirSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir, File skipDir) {
        // Returns at once for a null path, a non-directory or skipDir itself, so the image
        // loader's directory is never walked.
        if (dir == null || !dir.isDirectory() || dir.equals(skipDir)) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children are cleared first, because File.delete fails on a non-empty directory;
                // a folder that still holds the key file stays.
                deleteContents(child, skipDir);
                // A nested skipDir is itself kept, even though deleteContents already returned
                // without touching it.
                if (!child.equals(skipDir)) {
                    child.delete();
                }
            } else if (!KEEP_FILE_NAME.equals(child.getName())) {
                child.delete();
            }
        }
    }
}
