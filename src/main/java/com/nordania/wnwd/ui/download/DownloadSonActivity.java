/*
 * Shows the videos saved for one goods, read from table_download_video_info (a type 1 row for the
 * goods, type 2 rows for its videos), and drives the download manager for them. onCreate registers
 * the download listener, initData finds the goods from the intent and loads its rows, and
 * initViews builds the adapter and sends the first unfinished video through the network check.
 * prepareDownload fetches a play auth from the API and asks the manager to prepare. onPrepared
 * then picks one quality and starts it. The listener callbacks write each state change to the
 * database (and, through updateDownloadState, to a per-vid preference cache), then reread the
 * list; onCompletion and a user pause move on to the next unfinished video. The lists, nextIndex,
 * playAuth and the cursor field are shared by all these paths.
 */
package com.nordania.wnwd.ui.download;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayer.downloader.AliyunRefreshPlayAuthCallback;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.DownloadAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.callback.SonGoodsListener;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.MediaInfoSerializer;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.model.DownloadGood;
import com.nordania.wnwd.model.DownloadMediaInfo;
import com.nordania.wnwd.model.DownloadSonGoods;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.model.result.GoodsInfoResult;
import com.nordania.wnwd.model.result.VidResult;
import com.nordania.wnwd.ui.course.PlayLocalVideoActivity;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements SonGoodsListener so that taps on a row's item and on its image, which the adapter
 * reports through setListener, reach onSonGoodsClick and onSonGoodsImage.
 */
public class DownloadSonActivity extends AutoLayoutActivity implements SonGoodsListener {

    @BindView(R.id.class_title) TextView dlTv;//课程名
    @BindView(R.id.download_more) TextView downloadMoreTv;//添加更多课程
    @BindView(R.id.listview) ListView listView;
    @BindView(R.id.null_data) TextView nullTv;

    private SQLiteDatabase database;
    /**
     * Reassigned by each of the three load methods and closed by that method before it returns.
     */
    private Cursor cursor;//资料查询指针
    /**
     * Filled from the type 1 row by loadAllGoods or loadDownloadedGoods. initViews reads its
     * title, course id and id when the screen was not opened from watch download.
     */
    private DownloadGood downloadGood;//当前商品信息
    private DownloadAdapter goodsAdapter;
    /**
     * Cleared and refilled in place whenever it already exists, so the list object handed to the
     * adapter stays the same one across reloads.
     */
    private List<DownloadSonGoods> downloadedGoods;//该商品下的全部课程
    /**
     * Holds type 2 rows whose state is not complete and whose progress is not 100, in _id order.
     * Paused rows are kept, and the auto-advance checks skip them later.
     */
    private List<DownloadSonGoods> unfinishedGoods;//未下载完的课程（准备中，等候中，下载中，暂停中）
    private int goodsId;
    private int courseId;
    /**
     * Reset and recounted by every loadAllGoods call from rows in the waiting, downloading or
     * preparing state.
     */
    private int pendingCount;
    private String downloadPath;
    private PopupWindow downloadPopup;//显示是否下载的弹窗
    /**
     * Read from the intent in initViews. When true, the "more" button and the redownload dialog
     * finish this screen instead of opening DownloadActivity.
     */
    private boolean fromWatchDownload;
    private List<String> pendingVids = null;
    private List<String> finishedVids = null;
    private Goods goods;
    /**
     * deleteGoodsLocal removes every file in this folder whose name contains a video's vid.
     */
    private String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wnwd/Download_Video";
    /**
     * Static, so the throttle in shouldRefresh is shared by every instance of this activity in the
     * process. It starts at 0, so the first check always passes.
     */
    private static long lastRefreshTime;// 定义上次刷新的时间
    private static final int refreshIntervalMs = 1500;// 定义刷新的间隔时间
    private String playType = "localSource";//播放方式（本地，远程）
    /**
     * Index into unfinishedGoods. playNextPending sets it to 0 and selectNextIndex moves it past a
     * given vid, wrapping around.
     */
    private int nextIndex;//下载完当前视频后下一个视频的序列
    private List<String> qualities;//清晰度
    /**
     * Set by the last successful prepareDownload and reused by refreshAuthCallback for whatever
     * vid the manager asks about. It stays null until the first fetch succeeds.
     */
    private String playAuth;
    private String accessKeyId = "YOUR_ACCESS_KEY_ID";
    private String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
    private String securityToken = "YOUR_SECURITY_TOKEN";
    private AliyunDownloadManager downloadManager;//下载管理器

    /**
     * Registered in initDownloadManager and removed in onDestroy. Every state callback writes to
     * the database before calling refreshList, so the list is always redrawn from stored rows.
     */
    private AliyunDownloadInfoListener downloadInfoListener = new AliyunDownloadInfoListener() {
        @Override
        public void onPrepared(List<AliyunDownloadMediaInfo> list) {
            // Returns null when the list is empty or holds none of the seven quality names
            // pickBestQuality checks.
            AliyunDownloadMediaInfo mediaInfo = pickBestQuality(list);
            if (mediaInfo == null){
                ToastUtil.showToast(context, "该课程无可下载资源！");
                return;
            }
            // isDownloading compares only the vid. An entry already held for this vid is removed
            // before the new one is added, so both branches end with one fresh entry being
            // started.
            if (!isDownloading(mediaInfo)){
                downloadManager.addDownloadMedia(mediaInfo);
                Log.d("updateDownloadState", "addDownloadMedia(info)" + mediaInfo.getVid()+ mediaInfo.getFormat() + mediaInfo.getQuality() + mediaInfo.isEncripted()+"startDownloadMedia");
                downloadManager.startDownloadMedia(mediaInfo);
            }else {
                downloadManager.removeDownloadMedia(mediaInfo);
                downloadManager.addDownloadMedia(mediaInfo);
                Log.d("updateDownloadState", "addDownloadMedia(info)" + mediaInfo.getVid()+ mediaInfo.getFormat() + mediaInfo.getQuality() + mediaInfo.isEncripted()+"startDownloadMedia");
                downloadManager.startDownloadMedia(mediaInfo);
            }
        }

        @Override
        public void onStart(AliyunDownloadMediaInfo info) {
            Log.d("updateDownloadState", info.getVid() + ":onStart");
            // An empty error code means the error column is cleared, so the row stops showing an
            // earlier failure.
            updateDownloadState(info, "下载中", "");
            refreshList();
        }

        @Override
        public void onWait(AliyunDownloadMediaInfo info) {
            updateDownloadState(info, "等候中", "");
            refreshList();
        }

        @Override
        public void onStop(AliyunDownloadMediaInfo info) {
            Log.d("updateDownloadState", info.getVid() + ":onStop");
            // The "-1" code tells updateDownloadState to leave the stored error column as it is,
            // so a stop does not erase a recorded error.
            updateDownloadState(info, "暂停中", "-1");
            refreshList();
        }

        @Override
        public void onProgress(AliyunDownloadMediaInfo info, int i) {
            // Writes at most once per 1500 ms. With the last write at 10,000 ms, calls at 10,600
            // and 11,200 are dropped and a call at 11,600 writes the progress it carries. Progress
            // in between is never stored.
            if (shouldRefresh()) {
                // Goes straight to the database without updateDownloadState, so the per-vid
                // preference cache is not changed by progress writes.
                String mediaInfoSerialize = MediaInfoSerializer.serialize(MediaInfoSerializer.toDownloadMediaInfo(info));
                ContentValues values = new ContentValues();
                values.put("downloadMediaInfo", mediaInfoSerialize);
                values.put("download_state", "下载中");
                values.put("downloadErrprCode", "");
                values.put("progress", i);
                // Stored as text from formatSize, for example "4MB". The popup shows this value
                // when a download is confirmed over mobile data.
                values.put("mb_count", formatSize(info.getSize()));
                updateDownloadRecord(values, info.getVid());
                Log.d("updateDownloadState", "downloadErrprCode" + info.getVid() + ":");
                Log.d("updateDownloadState", info.getVid() + ":下载中");
                refreshList();
            }
        }

        @Override
        public void onError(AliyunDownloadMediaInfo info, int code, String msg, String requestId) {
            // Errors are stored in the paused state with the numeric code as text. onSonGoodsImage
            // later sees the non-empty code and offers to retry.
            updateDownloadState(info, "暂停中", code + "");
            Log.d("updateDownloadState", "downloadErrprCode:" + msg);
            refreshList();
        }

        @Override
        public void onCompletion(AliyunDownloadMediaInfo info) {
            // Marks the row complete with progress 100 and the save path, which onItemClick needs
            // before it will play the file locally.
            String mediaInfoSerialize = MediaInfoSerializer.serialize(MediaInfoSerializer.toDownloadMediaInfo(info));
            ContentValues values = new ContentValues();
            values.put("downloadMediaInfo", mediaInfoSerialize);
            values.put("download_state", "下载完成");
            values.put("downloadErrprCode", "");
            values.put("progress", 100);
            values.put("save_url", info.getSavePath());
            updateDownloadRecord(values, info.getVid());
            Log.d("updateDownloadState", "downloadErrprCode" + info.getVid() + ":");
            Log.d("updateDownloadState", info.getVid() + ":下载完成");
            //下载完成之后准备下载等候中的数据
            loadUnfinishedGoods(goodsId);
            selectNextIndex(info.getVid());
            // The list may have shrunk, so the index is checked again. nextIndex 2 against a list
            // of size 2 starts nothing.
            if (nextIndex >= 0 && nextIndex < unfinishedGoods.size()) {
                DownloadSonGoods downloadSonGoods = unfinishedGoods.get(nextIndex);
                // Paused entries end the chain here, so a video the user paused is not restarted
                // by another video's completion.
                if (!downloadSonGoods.getDlState().equals("下载完成") && downloadSonGoods.getProgress() != 100 && !downloadSonGoods.getDlState().equals("暂停中")) {
                    prepareDownload(unfinishedGoods.get(nextIndex).getVid());
                }
            }
            //最后刷新列表
            refreshList();
        }

        @Override
        public void onM3u8IndexUpdate(AliyunDownloadMediaInfo info, int index) {
            //m3u8索引更新
        }
    };

    /**
     * Lets the manager get a fresh auth for a vid from the stored playAuth string. It returns null
     * before any prepareDownload has succeeded.
     */
    private AliyunRefreshPlayAuthCallback refreshAuthCallback = new AliyunRefreshPlayAuthCallback() {
        @Override
        public AliyunPlayAuth refreshPlayAuth(String vid, String definition, String format, String title,
                                              boolean encripted) {
            if (playAuth == null){
                return null;
            }
            AliyunPlayAuth.AliyunPlayAuthBuilder aliyunPlayAuthBuilder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
            aliyunPlayAuthBuilder.setVid(vid);
            aliyunPlayAuthBuilder.setPlayAuth(playAuth);
            aliyunPlayAuthBuilder.setTitle(title);
            aliyunPlayAuthBuilder.setQuality(definition);
            aliyunPlayAuthBuilder.setFormat(format);
            // The manager's boolean is turned into the 1/0 flag that the builder takes.
            aliyunPlayAuthBuilder.setIsEncripted(encripted ? 1 : 0);
            return aliyunPlayAuthBuilder.build();
        }
    };

    /**
     * Request 8 returns from DownloadActivity after the "more" button or the redownload dialog.
     * Request 9 returns from the local player and only redraws the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8 && resultCode == RESULT_OK) {
            if (goodsId > 0) {
                // Both lists are reloaded because DownloadActivity may have added rows.
                // downloadedGoods is then pushed into the adapter.
                loadAllGoods(goodsId);
                loadUnfinishedGoods(goodsId);
                goodsAdapter.setData(downloadedGoods);
                goodsAdapter.notifyDataSetChanged();
                if (unfinishedGoods.size() > 0){
                    // false restarts the first unfinished video only when its stored state is not
                    // downloading, so a running download is not started a second time.
                    playNextPending(false);
                }
            }
        } else if (requestCode == 9 && resultCode == RESULT_OK) {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.class_back_layout, R.id.download_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.class_back_layout:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.download_more:
                // Does nothing until courseId is known. courseId is set in initViews or, after a
                // network fetch, in loadGoodsInfo.
                if (courseId > 0) {
                    if (fromWatchDownload) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Intent intent = new Intent(context, DownloadActivity.class);
                        intent.putExtra("is_from_download_son", true);
                        intent.putExtra("download_goods_course_id", courseId);
                        intent.putExtra("download_goods_id", goodsId);
                        startIntentForResult(intent, 8);
                    }
                }
                break;
        }
    }

    /**
     * The listener is registered before initData and initViews so that callbacks from a download
     * started by initViews are not missed. initData must come before initViews, which reads goods,
     * downloadGood and downloadedGoods.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_son);
        ButterKnife.bind(this);
        StatusBarHelper.applyStatusBarStyle(this);
        initDownloadManager();
        initData();
        initViews();
    }

    @Override
    public void onDestroy() {
        // Unregisters the listener so the manager's callbacks stop reaching this finished
        // activity.
        downloadManager.removeDownloadInfoListener(downloadInfoListener);
        super.onDestroy();
    }

    /**
     * Plays only rows that have stored media info and are complete or at 100 progress. Taps on
     * other rows do nothing here; their controls go through onSonGoodsImage.
     */
    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        DownloadSonGoods downloadSonGoods = goodsAdapter.getData().get(position);
        if (downloadSonGoods.getMediaInfo() != null && 
                (downloadSonGoods.getDlState().equals("下载完成") || downloadSonGoods.getProgress() == 100)){
            AliyunDownloadMediaInfo downloadInfo = downloadSonGoods.getMediaInfo();
            // The path comes from the media info stored at completion, not from the save_url
            // column.
            File localFile = new File(downloadInfo.getSavePath());
            if (localFile.exists()) {
                Intent intent = new Intent(context, PlayLocalVideoActivity.class);
                intent.putExtra("play_video_type", playType);
                intent.putExtra("url",downloadInfo.getSavePath());
                intent.putExtra("vid",downloadInfo.getVid());
                intent.putExtra("title", downloadSonGoods.getName());
                intent.putExtra("id", downloadSonGoods.getShopId());
                startIntentForResult(intent, 9);
            }
            else {
                ToastUtil.showToast(context, "该本地课程已被删除，请重新下载");
                // A missing file clears the record, the preference cache and any leftover files.
                // readGoodsIdFromIntent then reloads the rows before the user is asked whether to
                // download again.
                deleteGoodsLocal(downloadSonGoods);
                readGoodsIdFromIntent();
                showRedownloadDialog("该本地课程已被删除，是否重新下载");
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The back key ends the screen with RESULT_OK, the same as the back button, and returns
     * without passing the event on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Truncates bytes to whole KB, and to whole MB from 1024 KB up. 500,000 gives 488 and "488KB".
     * 5,000,000 gives 4882 KB and then "4MB". Anything under 1024 bytes gives "0KB".
     */
    private String formatSize(int size) {
        float f = size / 1024.0f;
        int i = (int) f;
        if (i < 1024) {
            return i + "KB";
        }
        f = i / 1024.0f;
        i = (int) f;
        return i + "MB";
    }

    /**
     * Runs when the screen came from watch download without a Goods object. initViews returned
     * early in that case, so the adapter is built here, and no first download is started
     * automatically.
     */
    private void loadGoodsInfo(int goodsId) {
        ApiClient.getApiService().getGoodsInfo(goodsId).enqueue(new ApiCallback<GoodsInfoResult>() {
            @Override
            public void onSuccess(GoodsInfoResult result) {
                // goodsId is not changed here; it keeps the value readGoodsFromIntent read from
                // the intent.
                goods = result.getData();
                if (goods.getId() > 0) {
                    loadAllGoods(goods.getId());
                }
                dlTv.setText(goods.getName());
                courseId = goods.getCourseId();
                goodsAdapter = new DownloadAdapter(context, downloadedGoods, R.layout.list_item_downloas_son);
                goodsAdapter.setListener(DownloadSonActivity.this);
                listView.setAdapter(goodsAdapter);
            }

            @Override
            public void onFailed(GoodsInfoResult result) {
                ToastUtil.showToast(context, result.getMsg());
            }

            @Override
            public void onFinish() { }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(context, msg);
            }
        });
    }

    /**
     * Used after a delete. Unlike loadAllGoods, it also switches between the list and the empty
     * view, and it removes the goods' remaining rows once no video rows are left.
     */
    private void loadDownloadedGoods(int goodsId) {
        if (downloadedGoods != null) {
            downloadedGoods.clear();
        } else {
            downloadedGoods = new ArrayList<>();
        }
        // Sorting by _id keeps the list in insertion order. The same order decides which
        // unfinished video playNextPending starts first.
        cursor = database.query("table_download_video_info", null, "id = ?", new String[]{"" + goodsId}, null, null, "_id asc");
        while (cursor.moveToNext()) {
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            if (type == 1) {
                downloadGood = cursorToGood(cursor);
            } else if (type == 2) {
                DownloadSonGoods downloadSonGoods = cursorToSonGoods(cursor);
                downloadedGoods.add(downloadSonGoods);
            }
        }
        cursor.close();
        if (downloadedGoods.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            nullTv.setVisibility(View.GONE);
            if (goodsAdapter != null) {
                goodsAdapter.setData(downloadedGoods);
                goodsAdapter.notifyDataSetChanged();
            }
        } else {
            // Deletes every row with this goods id, including the type 1 row, so the goods
            // disappears once its last video is removed.
            deleteGoodsFromDb(goodsId);
            listView.setVisibility(View.GONE);
            nullTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rereads the table on each call. Callers then index into the fresh list through nextIndex.
     */
    private void loadUnfinishedGoods(int goodsId) {
        if (unfinishedGoods == null){
            unfinishedGoods = new ArrayList<>();
        }else {
            unfinishedGoods.clear();
        }

        cursor = database.query("table_download_video_info", null, "id = ?", new String[]{"" + goodsId}, null, null, "_id asc");
        while (cursor.moveToNext()) {
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            if (type == 2) {
                DownloadSonGoods downloadSonGoods = cursorToSonGoods(cursor);
                // A row is dropped if either test matches, so a row at progress 100 counts as
                // finished even if its state text says otherwise.
                if (!downloadSonGoods.getDlState().equals("下载完成") && downloadSonGoods.getProgress() != 100){
                    unfinishedGoods.add(downloadSonGoods);
                }
            }
        }
        cursor.close();
    }

    /**
     * Reloads the goods row and all video rows without touching views or deleting anything.
     * refreshList and the intent readers rely on it.
     */
    private void loadAllGoods(int goodsId) {
        pendingCount = 0;
        if (downloadedGoods == null) {
            downloadedGoods = new ArrayList<>();
        }else{
            downloadedGoods.clear();
        }

        cursor = database.query("table_download_video_info", null, "id = ?", new String[]{"" + goodsId}, null, null, "_id asc");
        while (cursor.moveToNext()) {
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            if (type == 1) {
                downloadGood = cursorToGood(cursor);
            } else if (type == 2) {
                DownloadSonGoods downloadSonGoods = cursorToSonGoods(cursor);
                // Counts the active states only. Paused and complete rows still go into the list
                // but are not counted.
                if (downloadSonGoods.getDlState().equals("等候中") || downloadSonGoods.getDlState().equals("下载中") || downloadSonGoods.getDlState().equals("准备中")) {
                    pendingCount++;
                }
                downloadedGoods.add(downloadSonGoods);
            }
        }
        cursor.close();
    }

    /**
     * Rereads everything from the database on each call and does nothing until goodsAdapter exists. It is
     * created in initViews or, when the goods is fetched from the network, in loadGoodsInfo.
     */
    private void refreshList() {
        if (goodsAdapter == null) {
            return;
        }
        loadAllGoods(goodsId);
        goodsAdapter.setData(downloadedGoods);
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * -1 marks a missing extra. In that case goodsId and the lists are left untouched.
     */
    private void readGoodsIdFromIntent() {
        Intent intent = getIntent();
        if (intent.getIntExtra("download_goods_id", -1) != -1) {
            goodsId = intent.getIntExtra("download_goods_id", -1);
            loadAllGoods(goodsId);
        }
    }

    /**
     * With a serialized Goods, the rows load at once. Otherwise the goods is fetched by id and the
     * screen is filled later in loadGoodsInfo. With no extras at all, nothing is loaded.
     */
    private void readGoodsFromIntent() {
        Intent intent = getIntent();
        Bundle args = intent.getExtras();
        if (args != null){
            if (args.getSerializable("good_info") != null){
                goods = (Goods) args.getSerializable("good_info");
                if (goods.getId() > 0) {
                    loadAllGoods(goods.getId());
                }
            }else {
                goodsId = getIntent().getIntExtra("download_goods_id", -1);
                loadGoodsInfo(goodsId);
            }
        }
    }

    private void initData() {
        // This handle is used for every query, update and delete in this class.
        database = app.getDb();
        downloadPath = downloadDir;
        if (getIntent().getBooleanExtra("is_from_watch_download", false)){
            readGoodsFromIntent();
        }else{
            readGoodsIdFromIntent();
        }
    }

    /**
     * Adds the listener and the auth refresh callback to the manager that getInstance returns for
     * the application context.
     */
    private void initDownloadManager() {
        downloadManager = AliyunDownloadManager.getInstance(getApplicationContext());
        downloadManager.addDownloadInfoListener(downloadInfoListener);
        downloadManager.setRefreshAuthCallBack(refreshAuthCallback);
    }

    private void initViews() {
        fromWatchDownload = getIntent().getBooleanExtra("is_from_watch_download",false);
        // Without a Goods object the network fetch in loadGoodsInfo is still pending. The title,
        // ids and adapter are set there instead.
        if (fromWatchDownload && goods == null)
            return;
        if (fromWatchDownload && goods != null) {
            dlTv.setText(goods.getName());
            courseId = goods.getCourseId();
            goodsId = goods.getId();
        }else{
            dlTv.setText(downloadGood.getTitle());
            courseId = downloadGood.getCourseId();
            goodsId = downloadGood.getId();
        }
        // Built over the same list object that the load methods refill, and wired back to this
        // activity for row clicks.
        goodsAdapter = new DownloadAdapter(context, downloadedGoods, R.layout.list_item_downloas_son);
        goodsAdapter.setListener(DownloadSonActivity.this);
        listView.setAdapter(goodsAdapter);

        loadUnfinishedGoods(goodsId);
        if (unfinishedGoods.size() > 0){
            // true sends the first unfinished video through the network check even when its stored
            // state is downloading.
            playNextPending(true);
        }
    }

    /**
     * Example with a last refresh at 10,000 ms: a call at 11,000 gives 1000 < 1500 and returns
     * false. A call at 11,500 returns true and moves the mark to 11,500.
     */
    public static boolean shouldRefresh() {
        // 比较当前系统时间和上一次刷新的时间
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastRefreshTime >= refreshIntervalMs) {
            // 如果超过了刷新间隔时间，则执行刷新操作
            lastRefreshTime = currentTimeMillis;
            return true;
        }
        return false;
    }

    public String getStoragePath() {
        // Uses the app's external files folder when external storage is mounted or not removable,
        // and the internal files folder otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            // 有SD卡，或者SD卡不可被移除
            return this.getExternalFilesDir(null).getPath();
        } else {
            // 内部存储
            return this.getFilesDir().getPath();
        }
    }

    /**
     * Rewrites only the stored state and the preference cache through updateDownloadState, with
     * "-1" so error codes stay. Rows without media info are skipped.
     */
    private void pauseAllDownloads(List<DownloadSonGoods> goods){
        for (int i=0;i<goods.size();i++){
            if (goods.get(i).getMediaInfo() != null){
                AliyunDownloadMediaInfo downloadInfo = goods.get(i).getMediaInfo();
                updateDownloadState(downloadInfo, "暂停中", "-1");
            }
        }
    }

    /**
     * Removes both the goods row and all its video rows, because every row of the goods shares the
     * id column.
     */
    private void deleteGoodsFromDb(int goodsId) {
        database.delete("table_download_video_info", "id = ?", new String[]{"" + goodsId});
    }

    //根据网络状态判断是否自动下载
    private void checkNetworkAndDownload(String vid,String mbCount,ImageView imageView,int netType){
        if (ToastUtil.isNetworkConnected(context)) {
            if (ToastUtil.getNetworkType(context) == 2 || ToastUtil.getNetworkType(context) == 3) {
                //流量下载
                showDownloadPopup(vid,mbCount,imageView,2);
            } else if (ToastUtil.getNetworkType(context) == 1 && ToastUtil.isWifiAvailable(context)) {
                //wifi下载
                prepareDownload(vid);
            } else if (!ToastUtil.isWifiAvailable(context)) {
                ToastUtil.showToast(context, "当前WIFI不可用呢！");
            }
        } else {
            ToastUtil.showToast(context, "网络还未连接呢！");
        }
    }

    // 按清晰度优先级选取
    private AliyunDownloadMediaInfo pickBestQuality(List<AliyunDownloadMediaInfo> mediaInfos) {
        qualities = new ArrayList<>();
        for (int i = 0; i < mediaInfos.size(); i++) {
            qualities.add(mediaInfos.get(i).getQuality());
        }
        if (qualities.contains("LD")) {
            return findMediaByQuality(mediaInfos, "LD");
        } else if (qualities.contains("SD")) {
            return findMediaByQuality(mediaInfos, "SD");
        } else if (qualities.contains("FD")) {
            return findMediaByQuality(mediaInfos, "FD");
        } else if (qualities.contains("HD")) {
            return findMediaByQuality(mediaInfos, "HD");
        } else if (qualities.contains("2K")) {
            return findMediaByQuality(mediaInfos, "2K");
        } else if (qualities.contains("4K")) {
            return findMediaByQuality(mediaInfos, "4K");
        } else if (qualities.contains("OD")) {
            return findMediaByQuality(mediaInfos, "OD");
        }
        return null;
    }

    /**
     * Confirm follows the same rule as the "more" button: it does nothing without a courseId,
     * finishes when the screen came from watch download, and opens DownloadActivity with request 8
     * otherwise.
     */
    private void showRedownloadDialog(String msg){
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeActivity();
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (courseId > 0) {
                            if (fromWatchDownload) {
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                Intent intent = new Intent(context, DownloadActivity.class);
                                intent.putExtra("is_from_download_son", true);
                                intent.putExtra("download_goods_course_id", courseId);
                                intent.putExtra("download_goods_id", goodsId);
                                startIntentForResult(intent, 8);
                            }
                        }
                    }
                }).create();
        alertDialog.setCanceledOnTouchOutside(true);
        if (!alertDialog.isShowing())
            alertDialog.show();
    }

    /**
     * Works in two steps. The API call returns the play auth and the manager prepares the media,
     * and the result arrives in onPrepared, which chooses the quality and starts it. A failure
     * only redraws the list from stored rows.
     */
    private void prepareDownload(String vid){
        if (vid == null) {
            ToastUtil.showToast(context, "该视频不支持下载！");
            return;
        }
        ApiClient.getApiService().getPlayAuth(vid).enqueue(new ApiCallback<VidResult>() {
            @Override
            public void onSuccess(VidResult result) {
                // Kept for refreshAuthCallback, which needs the auth again when the manager
                // refreshes it.
                playAuth = result.getData().getPlayAuth();
                AliyunPlayAuth.AliyunPlayAuthBuilder aliyunPlayAuthBuilder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
                aliyunPlayAuthBuilder.setVid(vid);
                aliyunPlayAuthBuilder.setPlayAuth(result.getData().getPlayAuth());
                // Always requested as encrypted. The manual pause in onSonGoodsImage sets the same
                // flag before stopping.
                aliyunPlayAuthBuilder.setIsEncripted(1);
                downloadManager.prepareDownloadMedia(aliyunPlayAuthBuilder.build());
                Log.d("updateDownloadState", vid + ":prepareDownloadMedia");
            }

            @Override
            public void onFailed(VidResult result) {
                ToastUtil.showToast(context, result.getMsg());
                refreshList();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(context, msg);
                refreshList();
            }
        });
    }

    /**
     * Matches by vid only, so an entry of another quality for the same video also counts.
     */
    private boolean isDownloading(AliyunDownloadMediaInfo mediaItem){
        List<AliyunDownloadMediaInfo> downloadingMedia =
                downloadManager.getDownloadingMedias();
        for (AliyunDownloadMediaInfo mediaInfo : downloadingMedia) {
            if (mediaInfo.getVid().equals(mediaItem.getVid())){
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the manager entry, the two preference keys, the files whose names contain the vid,
     * and every row with this shop_id. The return value is true only when at least one row was
     * deleted.
     */
    private boolean deleteGoodsLocal(DownloadSonGoods goods){
        if (goods.getMediaInfo() != null){
            downloadManager.removeDownloadMedia(goods.getMediaInfo());
        }
        PreferenceHelper.remove("download_state" + goods.getVid());
        PreferenceHelper.remove("download_error_code" + goods.getVid());
        deleteFilesByName(downloadDir,goods.getVid());
        int result = database.delete("table_download_video_info", "shop_id = ?", new String[]{"" + goods.getShopId()});
        return result > 0;
    }

    /**
     * Returns the first entry with exactly this quality name, or null if there is none.
     */
    private AliyunDownloadMediaInfo findMediaByQuality(List<AliyunDownloadMediaInfo> mediaInfos,String quality){
        for (int i=0;i<mediaInfos.size();i++){
            if (mediaInfos.get(i).getQuality().equals(quality)){
                return mediaInfos.get(i);
            }
        }
        return null;
    }

    /**
     * Example with [A,B,C]: vid B sets nextIndex to 2, and vid C wraps it to 0. With no match
     * nextIndex is unchanged, and with a repeated vid the last match wins.
     */
    private void selectNextIndex(String vid){
        for (int j=0;j<unfinishedGoods.size();j++){
            if (vid.equals(unfinishedGoods.get(j).getVid())){
                if (j == (unfinishedGoods.size() - 1)){
                    nextIndex = 0;
                }else{
                    nextIndex = j + 1;
                }
            }
        }
    }

    /**
     * The preference pair acts as a cache, so the database is written only when the state or the
     * code differs from the last stored values. Defaults are "" and "-1". Two onWait calls in a
     * row write once.
     */
    private void updateDownloadState(AliyunDownloadMediaInfo mediaInfo,String dlState,String errorCode){
        String localState = PreferenceHelper.getString("download_state"+mediaInfo.getVid() ,"");
        String localCode = PreferenceHelper.getString("download_error_code"+mediaInfo.getVid(), "-1");
        if (!localState.equals(dlState) || !localCode.equals(errorCode)){
            PreferenceHelper.putString("download_state"+mediaInfo.getVid(),dlState);
            PreferenceHelper.putString("download_error_code"+mediaInfo.getVid(),errorCode);
            String mediaInfoSerialize = MediaInfoSerializer.serialize(MediaInfoSerializer.toDownloadMediaInfo(mediaInfo));
            ContentValues values = new ContentValues();
            // "-1" means the error column is left as it was. Any other value, including "",
            // overwrites it.
            if (!"-1".equals(errorCode)){
                values.put("downloadErrprCode",errorCode);
            }
            values.put("download_state", dlState);
            // An empty serialized form is not written, so the earlier stored media info is kept.
            if (!mediaInfoSerialize.equals(""))
                values.put("downloadMediaInfo", mediaInfoSerialize);
            Log.d("updateDownloadState", "downloadErrprCode"+mediaInfo.getVid() + ":" + errorCode);
            Log.d("updateDownloadState", mediaInfo.getVid() + ":" + dlState);
            updateDownloadRecord(values,mediaInfo.getVid());
        }
    }

    /**
     * Maps one type 2 row. A null error code is left unset, and onSonGoodsImage treats that as a
     * video never started.
     */
    private DownloadSonGoods cursorToSonGoods(Cursor cursor) {
        DownloadSonGoods goods = new DownloadSonGoods();
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        String title = cursor.getString(cursor.getColumnIndex("title"));
        int id = cursor.getInt(cursor.getColumnIndex("id"));
        int courseId = cursor.getInt(cursor.getColumnIndex("course_id"));
        int shopId = cursor.getInt(cursor.getColumnIndex("shop_id"));
        int progress = cursor.getInt(cursor.getColumnIndex("progress"));
        String dlState = cursor.getString(cursor.getColumnIndex("download_state"));
        String vid = cursor.getString(cursor.getColumnIndex("vid"));
        int length = cursor.getInt(cursor.getColumnIndex("length"));
        String mbCount = cursor.getString(cursor.getColumnIndex("mb_count"));
        String mediaInfo = cursor.getString(cursor.getColumnIndex("downloadMediaInfo"));
        String errorCode = cursor.getString(cursor.getColumnIndex("downloadErrprCode"));
        if (errorCode != null){
            goods.setErrorCode(errorCode);
        }
        // Stored media info is rebuilt from its serialized form with its saved status. onItemClick
        // and the pause path need the save path, vid and quality from it.
        if (mediaInfo != null && !mediaInfo.equals("")){
            DownloadMediaInfo deserialize = (DownloadMediaInfo) MediaInfoSerializer.deserialize(mediaInfo);
            AliyunDownloadMediaInfo info = (AliyunDownloadMediaInfo) MediaInfoSerializer.toAliyunMediaInfo(deserialize, deserialize.getmStatus());
            goods.setMediaInfo(info);
        }else {
            goods.setMediaInfo(null);
        }
        goods.setCourseId(courseId);
        goods.setDlState(dlState);
        goods.setId(id);
        goods.setType(type);
        goods.setName(title);
        goods.setShopId(shopId);
        goods.setVid(vid);
        goods.setProgress(progress);
        goods.setLength(length);
        goods.setMbCount(mbCount);
        return goods;
    }

    /**
     * Matches on vid alone, so every row carrying this vid is updated, whatever goods it belongs
     * to.
     */
    private void updateDownloadRecord(ContentValues values,String vid) {
        database.update("table_download_video_info", values, "vid = ?", new String[]{vid});
    }

    private void playNextPending(boolean isFirst){
        if (unfinishedGoods.size() > 0){
            nextIndex = 0;
            if (!unfinishedGoods.get(0).getDlState().equals("下载中") || isFirst){
                // Posted to the view's queue, so the check runs after the current call finishes.
                // nextIndex is read when the Runnable runs, not when it is posted.
                dlTv.post(new Runnable() {
                    @Override
                    public void run() {
                        // The image view is null on this path. Only the mobile-data popup can
                        // follow from here, and that popup touches no icon for netType 2.
                        checkNetworkAndDownload(unfinishedGoods.get(nextIndex).getVid(),"",null,2);
                    }
                });
            }
        }
    }

    /**
     * Deletion happens only after the user confirms in showDeleteDialog.
     */
    @Override
    public void onSonGoodsClick(DownloadSonGoods goods) {
        showDeleteDialog("是否删除该视频?",goods);
    }

    /**
     * A null code starts a fresh download. With an empty code, a row that is preparing, waiting or
     * paused asks for confirmation, and a downloading row is paused. A non-empty code offers a
     * retry. A row with a code but no media info does nothing.
     */
    @Override
    public void onSonGoodsImage(DownloadSonGoods goods,ImageView imageView) {
        if (goods.getErrorCode() == null){
            prepareDownload(goods.getVid());
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.downloading));
        }else if (goods.getMediaInfo() != null && goods.getErrorCode().equals("")){
            AliyunDownloadMediaInfo downloadInfo = goods.getMediaInfo();
            if (goods.getDlState().equals("准备中") || goods.getDlState().equals("等候中")){
                confirmDownloadData(goods.getVid(), goods.getMbCount(), imageView);
            }else if (goods.getDlState().equals("下载中")){
                // Matches the encrypted flag 1 that prepareDownload requests.
                downloadInfo.setEncripted(1);
                downloadManager.stopDownloadMedia(downloadInfo);
                Log.d("updateDownloadState", "stopDownloadMedia(info)" + downloadInfo.getVid() + downloadInfo.getFormat() + downloadInfo.getQuality() + downloadInfo.isEncripted());
                // The empty code clears any stored error along with the pause.
                updateDownloadState(downloadInfo, "暂停中", "");
                loadUnfinishedGoods(goodsId);
                // The paused row is still unfinished, so selectNextIndex finds it and picks the
                // next row, wrapping to 0. With [A,B] and A paused, B is prepared unless B is
                // itself paused or complete.
                selectNextIndex(goods.getVid());
                if (nextIndex != -1 && nextIndex < unfinishedGoods.size()){
                    DownloadSonGoods downloadSonGoods = unfinishedGoods.get(nextIndex);
                    if (!downloadSonGoods.getDlState().equals("下载完成") && downloadSonGoods.getProgress() != 100 && !downloadSonGoods.getDlState().equals("暂停中")) {
                        prepareDownload(unfinishedGoods.get(nextIndex).getVid());
                    }
                }
                if (imageView != null)
                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.download_stop));
            }else if (goods.getDlState().equals("暂停中")){
                confirmDownloadData(goods.getVid(), goods.getMbCount(), imageView);
            }
        }else if (goods.getMediaInfo() != null && !goods.getErrorCode().equals("")){
            confirmDownloadData(goods.getVid(), goods.getMbCount(), imageView);
        }
    }

    /**
     * Follows checkNetworkAndDownload, but the popup gets netType 1, which shows the stored size
     * and sets the row icon. On wifi the icon is set directly, so imageView must not be null on
     * that path.
     */
    private void confirmDownloadData(String vid,String mbCount,ImageView imageView){
        if (vid == null) {
            ToastUtil.showToast(context, "该视频不支持下载！");
            return;
        }
        if (ToastUtil.isNetworkConnected(context)) {
            if (ToastUtil.getNetworkType(context) == 2 || ToastUtil.getNetworkType(context) == 3) {
                //流量下载
                showDownloadPopup(vid,mbCount,imageView,1);
            } else if (ToastUtil.getNetworkType(context) == 1 && ToastUtil.isWifiAvailable(context)) {
                //wifi下载
                prepareDownload(vid);
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.downloading));
            } else if (!ToastUtil.isWifiAvailable(context)) {
                ToastUtil.showToast(context, "当前WIFI不可用呢！");
            }
        } else {
            ToastUtil.showToast(context, "网络还未连接呢！");
        }
    }

    /**
     * Dims the window to 0.7 while the popup is open, and the dismiss listener restores full
     * opacity. netType 1 comes from a user tap with a known size and icon; netType 2 comes from
     * the automatic path.
     */
    public void showDownloadPopup(String vid,String mbCount,ImageView imageView,int netType) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_sure_download, null);
        View downView = getWindow().getDecorView();
        downloadPopup = new PopupWindow(context);
        downloadPopup.setContentView(popupView);
        downloadPopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        downloadPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        downloadPopup.setOutsideTouchable(true);
        downloadPopup.setTouchable(true);
        downloadPopup.setFocusable(true);
        downloadPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        downloadPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        downloadPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        setWindowAlpha(0.7f);
        LinearLayout recommendClose = popupView.findViewById(R.id.recommend_close);
        TextView mbCountTv = popupView.findViewById(R.id.pay_mb);
        if (netType == 1){
            mbCountTv.setText("继续下载将消耗"+mbCount+"流量！");
        }else if (netType == 2){
            mbCountTv.setText("继续下载将消耗大量流量！");
        }
        recommendClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadPopup.dismiss();
                // Declining mobile data on the automatic path marks every unfinished row paused,
                // so the chain does not pick them up again.
                if (netType == 2){
                    pauseAllDownloads(unfinishedGoods);
                }
            }
        });
        TextView sureDownloadTv = popupView.findViewById(R.id.recommend_sure);
        sureDownloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prepareDownload(vid);
                // Only the user-tap path has an image view to update. The automatic path passes
                // null.
                if (netType == 1){
                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.downloading));
                }
                downloadPopup.dismiss();
            }
        });
        downloadPopup.showAtLocation(downView, Gravity.CENTER, 0, 0);
    }

    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = alpha;
        // Adds the dim-behind flag along with the new alpha; both go into the window attributes
        // together.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(attributes);
    }

    /**
     * After a delete the rows are reloaded by the goods id stored on the video. If no row matched
     * the shop_id, the item is only taken out of the adapter's list.
     */
    public void showDeleteDialog(String msg,DownloadSonGoods goods){
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (deleteGoodsLocal(goods)){
                            loadDownloadedGoods(goods.getId());
                        }else {
                            goodsAdapter.getData().remove(goods);
                            goodsAdapter.notifyDataSetChanged();
                            ToastUtil.showToast(context, "该视频已被删除");
                        }
                    }
                }).create();
        alertDialog.setCanceledOnTouchOutside(true);
        if (!alertDialog.isShowing())
            alertDialog.show();
    }

    /**
     * Any file whose name merely contains the given text is deleted. A missing folder gives null
     * from listFiles and deletes nothing. Failed deletes are logged and exceptions are swallowed.
     */
    public void deleteFilesByName(String path,String name){
        try {
            File dir = new File(path);
            File[] files = dir.listFiles();
            if (files != null){
                for (File file : files){
                    if (file.getName().contains(name)) {
                        if (!file.delete()){
                            Logger.log(tag, "删除失败");
                        }
                    }
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Maps the type 1 row. Only the title, ids, type and state are read; progress and media
     * columns are ignored.
     */
    private DownloadGood cursorToGood(Cursor cursor) {
        DownloadGood good = new DownloadGood();
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        String title = cursor.getString(cursor.getColumnIndex("title"));
        int id = cursor.getInt(cursor.getColumnIndex("id"));
        int courseId = cursor.getInt(cursor.getColumnIndex("course_id"));
        int shopId = cursor.getInt(cursor.getColumnIndex("shop_id"));
        String dlState = cursor.getString(cursor.getColumnIndex("download_state"));
        good.setCourseId(courseId);
        good.setDlState(dlState);
        good.setId(id);
        good.setType(type);
        good.setTitle(title);
        good.setShopId(shopId);
        return good;
    }
}
