/*
 * Lets the user choose lessons of one course to download. It reads the course and goods ids from
 * the launching Intent and fetches the course's chapter and lesson list over the API. Lessons that
 * already have type-2 rows in table_download_video_info are marked, and the list offers per-row
 * and select-all toggles. On confirm it builds DownloadSonGoods entries: a type-1 entry for the
 * goods itself when no lesson rows exist yet, plus one type-2 entry per selected video. It inserts
 * them into that table, then either returns to the caller or opens DownloadSonActivity. The shared
 * menus list is filled by fillMenus and marked by markDownloadedMenus; the adapter, the selection
 * checks and the all-downloaded flag all read it.
 */
package com.nordania.wnwd.ui.download;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.DownloadMenuAdapter;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.CourseMenu;
import com.nordania.wnwd.model.CourseMenuInfo;
import com.nordania.wnwd.model.DownloadGood;
import com.nordania.wnwd.model.DownloadSonGoods;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.model.result.CourseMenuResult;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends AutoLayoutActivity {

    @BindView(R.id.download_listview)
    ListView downloadListview;
    @BindView(R.id.download_all)
    TextView selectAll;

    @BindView(R.id.all_have_download)
    TextView allDlTv;

    @BindView(R.id.class_title)
    TextView titleTv;

    @BindView(R.id.have_no_all_download)
    LinearLayout noAllDownloadLayout;

    /**
     * Static, so all instances of this activity share it; holds the time in ms of the last
     * isClickAllowed call.
     */
    private static long lastClickTime;
    private static final int CLICK_INTERVAL = 1000;
    /**
     * Sent with the storage permission request; onRequestPermissionsResult only defers to super,
     * so the code is never matched here.
     */
    private static int PERMISSION_REQUEST_CODE = 1022;

    /**
     * Set only when the activity is opened with a good_info extra; it stays null on the
     * DownloadSonActivity path, and then no goods entry is collected.
     */
    private Goods goods;
    private int courseId;
    private int goodsId;

    private CourseMenuResult courseMenuResult;
    private DownloadMenuAdapter adapter;

    private boolean allSelected = false;

    /**
     * Rebuilt by collectSelectedGoods on every confirm; saveDownloadInfo inserts its entries in
     * order, and the entry at index 0 carries the total.
     */
    private List<DownloadSonGoods> sonGoods;

    /**
     * onActivityResult reacts only to results returned under this code from DownloadSonActivity.
     */
    private int downloadSonRequestCode = 6;

    /**
     * Reused by each query method, and each one closes it before returning.
     */
    private Cursor cursor;
    private SQLiteDatabase db;

    /**
     * Flat list of chapter rows (length 0), each followed by its lessons that have a vid; the same
     * list object is handed to adapter.setMenus.
     */
    private List<CourseMenu> menus = new ArrayList();
    private List<CourseMenu> selectedMenus;

    /**
     * Decides whether confirming a download finishes back to the caller or opens
     * DownloadSonActivity.
     */
    private boolean isFromDownloadSon;
    /**
     * Filled by loadDownloadGood from the last type-1 row stored under goodsId.
     */
    private DownloadGood downloadGood;

    /**
     * True when a type-2 row exists for goodsId; set after each menu load. When it is false, the
     * goods entry is collected and canStartDownload needs more than one entry.
     */
    private boolean hasSonDownload;

    /**
     * Computed by checkAllDownloaded after each menu load and shown through updateViewVisibility.
     */
    private boolean allDownloaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        ButterKnife.bind(this);
        StatusBarHelper.applyStatusBarStyle(this);

        // readIntentExtras may enqueue the menu request before initAdapter creates the adapter.
        // onSuccess calls adapter.setMenus, so the callback must arrive after onCreate returns.
        readIntentExtras();

        initAdapter();

        // Requests the storage permissions up front if they are missing; the result is ignored
        // here because each click path checks again.
        checkStoragePermission(true);
    }

    /**
     * 根据是否已全部下载，切换提示视图的可见状态。
     */
    private void updateViewVisibility() {
        // allDlTv's visibility is later read through isShown by both back handlers, so this also
        // decides the is_all_download result.
        if (allDownloaded) {
            allDlTv.setVisibility(View.VISIBLE);
            noAllDownloadLayout.setVisibility(View.GONE);
        } else {
            allDlTv.setVisibility(View.GONE);
            noAllDownloadLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 读取或者使用从 Intent 中传递过来的数据。
     */
    private void readIntentExtras() {
        // The database handle is taken before loadCourseMenu can start; every query and insert
        // below uses it.
        db = app.getDb();

        // 从 DownloadSonActivity 跳转过来时直接传入课程 id 和商品 id
        isFromDownloadSon = getIntent().getBooleanExtra("is_from_download_son", false);
        if (isFromDownloadSon) {
            // The -1 defaults fail the courseId > 0 check below, so missing extras load nothing.
            courseId = getIntent().getIntExtra("download_goods_course_id", -1);
            goodsId = getIntent().getIntExtra("download_goods_id", -1);
        } else {
            Bundle extras = getIntent().getExtras();
            // When neither path supplies ids, courseId stays 0 and no menu request is made.
            if (extras != null && extras.getSerializable("good_info") != null) {
                goods = (Goods) extras.getSerializable("good_info");
                courseId = goods.getCourseId();
                goodsId = goods.getId();
            }
        }

        if (courseId > 0) {
            loadCourseMenu(courseId);
        }
    }

    /**
     * 收集选择信息，生成 {@link #selectedMenus} 和 {@link #sonGoods}
     */
    private void collectSelectedGoods() {
        // Both result lists are recreated on each call, so repeated confirms do not pile up
        // entries from earlier taps.
        List<CourseMenu> menus = adapter.getMenus();
        sonGoods = new ArrayList<>();
        selectedMenus = new ArrayList<>();

        /* 检查主视频是否下载、生成对应对象 */
        if (!hasSonDownload && goods != null) {
            DownloadSonGoods sonGoods = new DownloadSonGoods();
            sonGoods = goodsToSonGoods(goods);
            if (!containsGoods(sonGoods)) {
                this.sonGoods.add(sonGoods);
            }
        }

        // Only selected rows become type-2 entries; a second selected row with a vid already in
        // sonGoods is dropped, so entries are unique by vid.
        for (int i = 0; i < menus.size(); i++) {
            // 当前选择
            if (this.menus.get(i).getSelected()) {
                CourseMenu menu = this.menus.get(i);
                selectedMenus.add(menu);

                // 生成 DownloadSonGoods 对象，检测是否已经存在
                DownloadSonGoods sonGoods = menuToSonGoods(menu);
                // The vid is non-null here: fillMenus keeps only lessons with a non-empty vid, and
                // chapter rows (length 0) can never be selected.
                String vid = sonGoods.getVid();
                boolean hasVid = false;
                for (DownloadSonGoods sonGoods1 : this.sonGoods) {
                    if (vid.equals(sonGoods1.getVid())) {
                        hasVid = true;
                    }
                }
                if (!hasVid) {
                    this.sonGoods.add(sonGoods);
                }
            }
        }
    }

    /**
     * 初始化课程目录的 Adapter
     */
    private void initAdapter() {
        // The adapter starts empty; rows appear only when loadCourseMenu succeeds.
        adapter = new DownloadMenuAdapter(context);
        downloadListview.setAdapter(adapter);
        titleTv.setText("下载视频");
    }

    /**
     * 判断是否所有视频课程都已经被下载，即可下载的目录均已标记为已下载。
     */
    private void checkAllDownloaded() {
        // Chapter rows (length 0) are skipped, and an empty list counts as all downloaded.
        // Example: chapter(0), A(300, downloaded), B(200, not downloaded) stops at B with false.
        allDownloaded = true;
        for (int i = 0; i < menus.size(); i++) {
            if (menus.get(i).getLength() > 0 && !menus.get(i).getDownload()) {
                allDownloaded = false;
                break;
            }
        }
    }

    /**
     * 检测是否已经所有视频都已选中
     */
    private boolean isAllSelected() {
        // An empty list returns false, so toggleSelectAll on an empty list still flips
        // allSelected.
        if (adapter.getMenus().size() > 0) {
            for (int i = 0; i < adapter.getMenus().size(); i++) {
                CourseMenu menu = adapter.getMenus().get(i);
                if (menu.getLength() > 0 && !menu.getDownload() && !menu.getSelected()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true when at least 1000 ms have passed since the previous call. The timestamp
     * updates on rejected calls too: taps at t, t+600 and t+1200 allow only the first, because
     * each gap is measured from the tap before it.
     */
    public static boolean isClickAllowed() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        boolean flag = timeD >= CLICK_INTERVAL;
        lastClickTime = time;
        return flag;
    }

    @OnItemClick(R.id.download_listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only lessons not yet downloaded toggle; taps on chapter rows and downloaded rows do
        // nothing. Without permission, the request is shown and the selection is left unchanged.
        if (adapter.getMenus().get(position).getLength() > 0 && !adapter.getMenus().get(position).getDownload()) {
            if (!checkStoragePermission(true)) return;

            boolean selected = adapter.getMenus().get(position).getSelected();
            adapter.getMenus().get(position).setSelected(!selected);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 点击事件监听
     */
    @OnClick({R.id.download_all, R.id.download_sure, R.id.class_back_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.download_all:
                // The label flips on its own text, then is set from the selection that
                // toggleSelectAll decides.
                if (selectAll.getText().equals("全选")) {
                    selectAll.setText("取消全选");
                } else if (selectAll.getText().equals("取消全选")) {
                    selectAll.setText("全选");
                }
                toggleSelectAll();
                selectAll.setText(allSelected ? "取消全选" : "全选");
                break;
            case R.id.download_sure:
                // A second confirm within 1 s is ignored, which keeps the same rows from being
                // inserted twice by a double tap.
                if (isClickAllowed()) {
                    collectSelectedGoods();
                    if (canStartDownload()) {
                        // Rows are inserted only once storage permission is granted.
                        if (!checkStoragePermission(true)) break;
                        // Rows are saved before startDownload, so they exist when
                        // DownloadSonActivity opens or when the caller resumes.
                        saveDownloadInfo();
                        startDownload();
                    } else {
                        ToastUtil.showToast(context, "你还未选择下载课程");
                    }

                }
                break;
            case R.id.class_back_layout:
                Intent intent = new Intent();
                // The result reports whether the "all downloaded" label is on screen, not whether
                // the allDownloaded field is set.
                if (allDlTv.isShown()) {
                    intent.putExtra("is_all_download", true);
                } else {
                    intent.putExtra("is_all_download", false);
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from DownloadSonActivity with is_from_download_son_more is passed on and
        // this screen closes. A plain RESULT_OK reloads the menus, so newly saved rows show as
        // downloaded. Other codes and results are ignored.
        boolean isFromDownloadSonMore = false;
        if (data != null) {
            isFromDownloadSonMore = data.getBooleanExtra("is_from_download_son_more", false);
        }
        if (requestCode == downloadSonRequestCode && resultCode == RESULT_OK && !isFromDownloadSonMore) {
            loadCourseMenu(courseId);
        } else if (requestCode == downloadSonRequestCode && resultCode == RESULT_OK && isFromDownloadSonMore) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports the same result as the back button; it returns false after
        // finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            if (allDlTv.isShown()) {
                intent.putExtra("is_all_download", true);
            } else {
                intent.putExtra("is_all_download", false);
            }
            setResult(RESULT_OK, intent);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Matches on getId alone; menuToSonGoods gives every lesson entry the same goodsId, so this
     * only tells whether an entry with that id is present.
     */
    private boolean containsGoods(DownloadSonGoods sonGoods) {
        int goodsId = sonGoods.getId();
        for (DownloadSonGoods sg : this.sonGoods) {
            if (sg.getId() == goodsId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测是否可以开始下载。
     */
    private boolean canStartDownload() {
        // Without earlier lesson rows, index 0 holds the goods entry, so at least one video is
        // needed: goods plus zero videos gives size 1, which returns false and shows the "nothing
        // selected" toast.
        if (sonGoods != null) {
            if (hasSonDownload && sonGoods.size() > 0) {
                return true;
            } else if (!hasSonDownload && sonGoods.size() > 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否具有读取存储的权限
     */
    public boolean checkStoragePermission(boolean showPermission) {
        boolean flag = true;
        // Below Android M no runtime check applies, and flag stays true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        if (!flag) {
            // With showPermission false, the method only reports the state and shows no request.
            if (showPermission)
                this.requestPermissions(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_CODE);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only defers to super; a grant triggers nothing here, so the user must tap again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 跳转到下载列表页面，或直接返回上一页。
     */
    private void startDownload() {

        // Checked again because startDownload proceeds only when permission is held.
        if (!checkStoragePermission(true)) return;

        // From DownloadSonActivity, this screen just returns. Otherwise it reuses its own Intent,
        // keeping extras such as good_info, to open DownloadSonActivity with
        // is_from_watch_download.
        if (isFromDownloadSon) {
            setResult(RESULT_OK);
            finish();
        } else {
            Intent intent = getIntent();
            intent.setClass(context, DownloadSonActivity.class);
            intent.putExtra("is_from_watch_download", true);
            startIntentForResult(intent, downloadSonRequestCode);
        }
    }

    private void saveDownloadInfo() {
        // Each row gets its own ContentValues, so "total", set at i == 0, stays on that row.
        for (int i = 0; i < sonGoods.size(); i++) {
            ContentValues values = new ContentValues();
            DownloadSonGoods goods = sonGoods.get(i);
            values.put("title", goods.getName());
            values.put("type", goods.getType());
            values.put("id", goods.getId());
            values.put("course_id", goods.getCourseId());
            values.put("download_state", goods.getDlState());
            values.put("shop_id", goods.getShopId());
            values.put("vid", goods.getVid());
            values.put("length", goods.getLength());
            if (i == 0) {
                // total is the entry count minus one; for example, goods plus 3 videos gives 4
                // entries and total 3 on the first row.
                values.put("total", sonGoods.size() - 1);
            }
            db.insert("table_download_video_info", null, values);
        }
    }

    /**
     * 切换所有未下载视频的选中状态。
     */
    private void toggleSelectAll() {
        // When every eligible row is already selected, allSelected becomes false; otherwise it
        // flips. After select-all, unticking one row leaves allSelected true, so the next tap sets
        // it false and clears every eligible row.
        if (isAllSelected()) {
            allSelected = false;
        } else {
            allSelected = !allSelected;
        }
        if (menus.size() <= 0) {
            return;
        }
        for (int i = 0; i < menus.size(); i++) {
            // Only lessons not yet downloaded change; chapter rows and downloaded rows keep their
            // selection.
            if (menus.get(i).getLength() > 0 && !menus.get(i).getDownload()) {
                menus.get(i).setSelected(allSelected);
            }
        }
        // Handing the list back to the adapter refreshes the rows with the new selection.
        adapter.setMenus(menus);
    }

    /**
     * 删除指定 id 的所有下载记录。
     */
    private void deleteDownloadRecords(int id) {
        // Removes every row stored under this goods id, both the type-1 and type-2 kinds.
        String where = "id = ?";
        String[] whereArgs = {"" + id};
        db.delete("table_download_video_info", where, whereArgs);
    }

    /**
     * 课程大子类和小子类赋值(从cursor转换)
     *
     * @param cursor {@link Cursor} 数据库游标查询的对应的结果集游标。
     */
    private DownloadGood cursorToDownloadGood(Cursor cursor) {
        // Reads the row the caller has moved the cursor to; it does not move or close the cursor.
        DownloadGood downloadGood = new DownloadGood();
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        String title = cursor.getString(cursor.getColumnIndex("title"));
        int id = cursor.getInt(cursor.getColumnIndex("id"));
        int courseId = cursor.getInt(cursor.getColumnIndex("course_id"));
        int shopId = cursor.getInt(cursor.getColumnIndex("shop_id"));
        String dlState = cursor.getString(cursor.getColumnIndex("download_state"));
        downloadGood.setCourseId(courseId);
        downloadGood.setDlState(dlState);
        downloadGood.setId(id);
        downloadGood.setType(type);
        downloadGood.setTitle(title);
        downloadGood.setShopId(shopId);
        return downloadGood;
    }

    /**
     * 从课程目录转换为课程的下载对象。
     */
    private DownloadSonGoods menuToSonGoods(CourseMenu menu) {
        // Type 2 marks a lesson row. Every lesson row shares goodsId as its id, while shopId
        // carries the lesson's own id. The state starts as "准备中" with progress 0.
        DownloadSonGoods goods = new DownloadSonGoods();
        goods.setCourseId(menu.getCourseId());
        goods.setDlState("准备中");
        goods.setId(goodsId);
        goods.setType(2);
        goods.setName(menu.getName());
        goods.setShopId(menu.getId());
        goods.setVid(menu.getVid());
        goods.setProgress(0);
        goods.setLength(menu.getLength());
        return goods;
    }

    /**
     * 从 {@link Goods} 对象中获得 {@link DownloadSonGoods} 对象。
     */
    private DownloadSonGoods goodsToSonGoods(Goods goods) {
        // Type 1 marks the goods row, and both id and shopId hold the goods id.
        DownloadSonGoods results = new DownloadSonGoods();
        results.setCourseId(goods.getCourseId());
        results.setId(this.goods.getId());
        results.setType(1);
        results.setName(goods.getName());
        results.setShopId(goods.getId());
        return results;
    }

    private void loadSonDownloadFlag() {
        String where = "id = ?";
        String[] whereArgs = {"" + goodsId};
        // Rows for goodsId are scanned in insertion order, and the scan stops at the first type-2
        // row.
        cursor = db.query("table_download_video_info", null, where, whereArgs, null, null, "_id asc");
        while (cursor.moveToNext()) {
            if (cursor.getInt(cursor.getColumnIndex("type")) == 2) {
                hasSonDownload = true;
                cursor.close();
                return;
            }
        }
        cursor.close();
        hasSonDownload = false;
    }

    /**
     * 从数据库读取下载记录。
     */
    private void loadDownloadGood() {
        String where = "id = ?";
        String[] whereArgs = {"" + goodsId};
        // The scan does not stop at a match, so downloadGood ends up holding the last type-1 row
        // for goodsId.
        cursor = db.query("table_download_video_info", null, where, whereArgs, null, null, "_id asc");
        while (cursor.moveToNext()) {
            if (cursor.getInt(cursor.getColumnIndex("type")) == 1) {
                downloadGood = cursorToDownloadGood(this.cursor);
            }
        }
        cursor.close();
    }

    /**
     * 请求接口，加载当前课程的所有的课程 {@link CourseMenu} 目录信息和状态信息。
     */
    private void loadCourseMenu(int courseId) {
        // The loading indicator is dismissed in onFinish.
        showDefaultLoading();
        // Failure and error leave the previous menus and views unchanged and show the message.
        ApiClient.getApiService().getSonCourseWithSection(courseId).enqueue(new ApiCallback<CourseMenuResult>() {
            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(CourseMenuResult data) {
                courseMenuResult = data;
                // The order matters. fillMenus rebuilds the list first, marking then needs its
                // vids, the all-downloaded check needs the marks, and the adapter and label views
                // come last.
                fillMenus(courseMenuResult);
                markDownloadedMenus();
                loadSonDownloadFlag();
                checkAllDownloaded();
                adapter.setMenus(menus);
                updateViewVisibility();

            }

            @Override
            public void onFailed(CourseMenuResult data) {
                ToastUtil.showToast(context, data.getMsg());
            }

            @Override
            public void onError(String throwable) {
                ToastUtil.showToast(context, throwable);
            }
        });
    }

    /**
     * 根据数据库中的下载记录，标记 {@code menus} 中已下载的视频。
     */
    private void markDownloadedMenus() {
        // Each lesson with a vid costs one query. Rows are matched by vid under any goods id, so a
        // video saved under another goods also counts as downloaded.
        for (int i = 0; i < menus.size(); i++) {
            if (menus.get(i).getVid() != null && !"".equals(menus.get(i).getVid())) {
                String where = "vid = ?";
                String[] whereArgs = {"" + menus.get(i).getVid()};
                cursor = db.query("table_download_video_info", null, where, whereArgs, null, null, "_id asc");
                while (cursor.moveToNext()) {
                    if (cursor.getInt(cursor.getColumnIndex("type")) == 2) {
                        menus.get(i).setDownload(true);
                    }
                }
                cursor.close();
            }
        }
    }

    /**
     * 填充课程目录的菜单列表。
     */
    private void fillMenus(CourseMenuResult courseMenuResult) {
        List<CourseMenuInfo> courseMenuInfos = courseMenuResult.getData();
        // Clearing first makes each reload replace the list instead of appending to it.
        menus.clear();
        for (int i = 0; i < courseMenuInfos.size(); i++) {
            CourseMenuInfo courseMenu = courseMenuInfos.get(i);
            CourseMenu menu = new CourseMenu();
            menu.setName(courseMenu.getName());
            menu.setId(courseMenu.getId());
            menu.setCourseId(courseMenu.getCourseId());
            menu.setPid(courseMenu.getPid());
            menu.setStatus(courseMenu.getStatus());
            menu.setLength(0);
            menu.setDownload(false);
            menus.add(menu);
            for (int j = 0; j < courseMenu.getSonCourses().size(); j++) {
                CourseMenuInfo.SonCourses sonCourses = courseMenu.getSonCourses().get(j);
                CourseMenu sonMenu = new CourseMenu();
                sonMenu.setId(sonCourses.getId());
                sonMenu.setName(sonCourses.getName());
                sonMenu.setUrl(sonCourses.getUrl());
                sonMenu.setPrice(sonCourses.getPrice());
                sonMenu.setSectionId(sonCourses.getSectionId());
                sonMenu.setLength(sonCourses.getLength());
                sonMenu.setLive(sonCourses.getLive());
                sonMenu.setLiveUrl(sonCourses.getLiveUrl());
                sonMenu.setStartTime(sonCourses.getStartTime());
                sonMenu.setEndTime(sonCourses.getEndTime());
                sonMenu.setUrlPush(sonCourses.getUrlPush());
                sonMenu.setTrySeconds(sonCourses.getTrySeconds());
                sonMenu.setContent(sonCourses.getContent());
                sonMenu.setBuyFlag(sonCourses.getBuyFlag());
                sonMenu.setType(sonCourses.getType());
                sonMenu.setVid(sonCourses.getVid());
                sonMenu.setSelected(false);
                sonMenu.setDownload(false);
                // Lessons without a vid are dropped. Example: a chapter with lessons vid "a" and
                // vid "" adds the chapter row and lesson "a" only.
                if (sonMenu.getVid() != null && !sonMenu.getVid().equals("")) {
                    menus.add(sonMenu);
                }
            }
        }
    }

}
