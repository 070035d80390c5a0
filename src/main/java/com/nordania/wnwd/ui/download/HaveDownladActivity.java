/*
 * Lists downloaded course goods from the local SQLite table, lets the user open one to see its
 * videos, and lets them select and delete goods together with their video files. onCreate runs
 * initView first, which fetches the database and creates the adapter, and then loadData, which
 * reads every row, separates parent rows from video rows, attaches videos to parents by shared id
 * and fills the adapter. The click handlers share edit mode, selection state and the delete count,
 * and they keep these in step through the text of the edit and select-all labels. After a
 * deletion, or when the child screen returns RESULT_OK, loadData rebuilds the list from scratch.
 */
package com.nordania.wnwd.ui.download;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.DownloadGoodAdapter;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.MediaInfoSerializer;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.StatusBarHelper;
import com.nordania.wnwd.model.DownloadGood;
import com.nordania.wnwd.model.DownloadMediaInfo;
import com.nordania.wnwd.model.DownloadSonGoods;
import com.nordania.wnwd.widget.AutoLayoutActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HaveDownladActivity extends AutoLayoutActivity {
    @BindView(R.id.download_listview)
    ListView listView;

    @BindView(R.id.edit_download)
    TextView editTv;

    @BindView(R.id.no_data)
    LinearLayout noDataTv;

    @BindView(R.id.remind_bottom)
    ImageView remindImg;

    @BindView(R.id.edit_bottom)
    LinearLayout editBottomLayout;

    @BindView(R.id.download_delete)
    TextView deleteTv;

    @BindView(R.id.download_all)
    TextView allTv;

    @BindView(R.id.class_title)
    TextView titleTv;

    private DownloadGoodAdapter adapter;
    private List<DownloadGood> goodList;
    private List<DownloadSonGoods> sonGoodList;
    private boolean editMode;
    /**
     * Request code passed to DownloadSonActivity; onActivityResult reloads only for this value
     * (7).
     */
    private int requestCode = 7;
    private SQLiteDatabase db;
    private Cursor cursor;
    /**
     * Number of selected rows shown in the delete label; it is recomputed on each toggle and set
     * by selectAll.
     */
    private int selectedCount;
    private AliyunDownloadManager downloadManager;
    /**
     * Folder under external storage that holds downloaded video files; deleteSonGood removes files
     * here by vid, and loadData empties it when no goods remain.
     */
    private String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wnwd/Download_Video";

    /**
     * Builds a parent item from the current cursor row, so the caller must already have moved the
     * cursor onto a type 1 row. Selection is not set here; loadData sets it to false.
     */
    private DownloadGood readGood(Cursor cursor) {
        DownloadGood goods = new DownloadGood();
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        String title = cursor.getString(cursor.getColumnIndex("title"));
        int id = cursor.getInt(cursor.getColumnIndex("id"));
        int courseId = cursor.getInt(cursor.getColumnIndex("course_id"));
        int shopId = cursor.getInt(cursor.getColumnIndex("shop_id"));
        String dlState = cursor.getString(cursor.getColumnIndex("download_state"));

        goods.setCourseId(courseId);
        goods.setDlState(dlState);
        goods.setId(id);
        goods.setType(type);
        goods.setTitle(title);
        goods.setShopId(shopId);
        return goods;
    }

    /**
     * Builds a video item from the current cursor row; its id column holds the parent's id, which
     * bindSonGoods uses for grouping.
     */
    private DownloadSonGoods readSonGood(Cursor cursor) {
        DownloadSonGoods goods = new DownloadSonGoods();
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        String title = cursor.getString(cursor.getColumnIndex("title"));
        int id = cursor.getInt(cursor.getColumnIndex("id"));
        int courseId = cursor.getInt(cursor.getColumnIndex("course_id"));
        int shopId = cursor.getInt(cursor.getColumnIndex("shop_id"));
        String dlState = cursor.getString(cursor.getColumnIndex("download_state"));
        String vid = cursor.getString(cursor.getColumnIndex("vid"));
        int progress = cursor.getInt(cursor.getColumnIndex("progress"));
        int length = cursor.getInt(cursor.getColumnIndex("length"));
        String mbCount = cursor.getString(cursor.getColumnIndex("mb_count"));
        String downloadMediaInfo = cursor.getString(cursor.getColumnIndex("downloadMediaInfo"));

        // A null or empty downloadMediaInfo column leaves the media info null, so deleteSonGood
        // skips removing it from the download manager.
        if (downloadMediaInfo != null && !downloadMediaInfo.equals("")) {
            // The stored string is deserialized into the app's own info object, then converted
            // with its saved status into the SDK's type.
            DownloadMediaInfo mediaInfo = (DownloadMediaInfo) MediaInfoSerializer.deserialize(downloadMediaInfo);
            AliyunDownloadMediaInfo aliyunMediaInfo = (AliyunDownloadMediaInfo) MediaInfoSerializer.toAliyunMediaInfo(mediaInfo,mediaInfo.getmStatus());
            goods.setMediaInfo(aliyunMediaInfo);
        }else{
            goods.setMediaInfo(null);
        }
        goods.setCourseId(courseId);
        goods.setDlState(dlState);
        goods.setId(id);
        goods.setType(type);
        // The row's title is stored as the video's name, not its title.
        goods.setName(title);
        goods.setShopId(shopId);
        goods.setVid(vid);
        goods.setProgress(progress);
        goods.setLength(length);
        goods.setMbCount(mbCount);
        return goods;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_have_download);
        StatusBarHelper.applyStatusBarStyle(this);
        ButterKnife.bind(this);
        // initView must come first because loadData needs db and the adapter.
        initView();
        loadData();
    }

    @OnItemClick(R.id.download_listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The edit label's text decides the mode here, so the label and editMode must agree: "编辑"
        // means list mode and "取消" means edit mode.
        if (editTv.getText().equals("编辑")) {
            editMode = false;
        } else if (editTv.getText().toString().equals("取消")) {
            editMode = true;
        }

        DownloadGood downloadGoods = adapter.getData().get(position);
        // In list mode a row opens its videos only if it has any, and the result comes back
        // through onActivityResult.
        if (!editMode) {
            if (downloadGoods.getSonGoodses().size() > 0) {
                Intent intent = new Intent(context, DownloadSonActivity.class);
                intent.putExtra("download_goods_id", downloadGoods.getId());
                startIntentForResult(intent, requestCode);
            }
        } else {
            // In edit mode the tap toggles the row's selection, then all rows are recounted
            // instead of adjusting the count by one. Example: with rows A and B selected, tapping
            // C gives selectedCount 3 and the label "删除(3)".
            adapter.getData().get(position).setSelected(!downloadGoods.getSelected());
            adapter.notifyDataSetChanged();
            selectedCount = 0;
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).getSelected()) {
                    selectedCount = selectedCount + 1;
                }
            }
            if (selectedCount > 0) {
                deleteTv.setTextColor(context.getResources().getColor(R.color.black_little));
                deleteTv.setText("删除(" + selectedCount + ")");
            } else {
                deleteTv.setTextColor(context.getResources().getColor(R.color.text_gray));
                deleteTv.setText("删除");
            }
            // The select-all label follows whether every row is now selected.
            if (isAllSelected()) {
                allTv.setText("取消全选");
            }else{
                allTv.setText("全选");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the screen started with requestCode triggers a reload, since
        // videos may have been deleted there.
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                loadData();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports RESULT_OK so the caller can refresh, then finishes; returning false right
        // after finish skips the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.class_back_layout, R.id.edit_download, R.id.download_delete, R.id.download_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.class_back_layout:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.edit_download:
                // Entering edit mode needs at least one row; with an empty list the tap does
                // nothing.
                if (editTv.getText().equals("编辑")) {
                    if (adapter.getData().size() > 0) {
                        editTv.setText("取消");
                        editBottomLayout.setVisibility(View.VISIBLE);
                        remindImg.setVisibility(View.VISIBLE);
                        adapter.setEditMode(true);
                        adapter.notifyDataSetChanged();
                        editMode = true;
                    }
                } else if (editTv.getText().equals("取消")) {
                    editTv.setText("编辑");
                    editMode = false;
                    editBottomLayout.setVisibility(View.GONE);
                    remindImg.setVisibility(View.GONE);
                    adapter.setEditMode(false);
                    // Leaving edit mode clears every selection, so the next entry starts with
                    // nothing marked.
                    selectAll(false);
                    deleteTv.setTextColor(context.getResources().getColor(R.color.text_gray));
                    deleteTv.setText("删除");
                    allTv.setText("全选");
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.download_delete:
                // Deletion runs before loadData so the reloaded list no longer contains the
                // removed rows. loadData also turns off the adapter's edit mode, and the labels
                // and bottom bar are reset to match.
                deleteSelected();
                loadData();
                deleteTv.setTextColor(context.getResources().getColor(R.color.text_gray));
                deleteTv.setText("删除");
                allTv.setText("全选");
                editTv.setText("编辑");
                editBottomLayout.setVisibility(View.GONE);
                remindImg.setVisibility(View.GONE);
                break;
            case R.id.download_all:
                if (allTv.getText().toString().equals("全选")) {
                    // selectAll leaves selectedCount equal to the row count, so with 4 rows the
                    // label reads "删除(4)".
                    selectAll(true);
                    allTv.setText("取消全选");
                    deleteTv.setTextColor(context.getResources().getColor(R.color.black_little));
                    deleteTv.setText("删除(" + selectedCount + ")");
                } else if (allTv.getText().toString().equals("取消全选")) {
                    selectAll(false);
                    allTv.setText("全选");
                    deleteTv.setTextColor(context.getResources().getColor(R.color.text_gray));
                    deleteTv.setText("删除");
                }
                adapter.notifyDataSetChanged();
                break;

        }
    }

    /**
     * For every selected parent, removes its rows, then for each of its videos removes the SDK
     * download entry, the matching files, the rows and the preference keyed by vid. Unselected
     * parents are left untouched.
     */
    private void deleteSelected() {
        for (int i = 0; i < adapter.getData().size(); i++) {
            DownloadGood goods = adapter.getData().get(i);
            List<DownloadSonGoods> sonGoodses = goods.getSonGoodses();
            if (goods.getSelected()) {
                // The parent's rows are deleted before its videos, but the video list was already
                // taken from the in-memory item, so it is still available.
                deleteGoodRecord(goods);
                for (int k = 0; k < sonGoodses.size(); k++) {
                    DownloadSonGoods sonGoods = sonGoodses.get(k);
                    deleteSonGood(sonGoods);
                    PreferenceHelper.remove(sonGoods.getVid());
                }
            }
        }
    }

    private void loadData() {
        // Both lists are recreated, so each call starts empty and reflects only what the table
        // holds now.
        goodList = new ArrayList<>();
        sonGoodList = new ArrayList<>();
        // Rows come newest first by _id, so the first type 1 row seen for an id is the one kept.
        cursor = db.query("table_download_video_info", null, null, null, null, null, "_id desc");
        while (cursor.moveToNext()) {
            // type 1 rows are the parent goods, type 2 rows are their videos
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            if (type == 1) {
                DownloadGood tempGood = readGood(cursor);
                tempGood.setSelected(false);
                boolean isContain = false;
                // Several type 1 rows can share an id, and only the first reaches goodList.
                // Example: ids 5, 3, 5 in that order give a list of 5 and 3.
                for (DownloadGood good : goodList) {
                    if (good.getId().intValue() == tempGood.getId().intValue()) {
                        isContain = true;
                    }
                }
                if (!isContain) {
                    goodList.add(tempGood);
                }
            } else if (type == 2) {
                DownloadSonGoods tempGood = readSonGood(cursor);
                sonGoodList.add(tempGood);
            }
        }
        cursor.close();
        bindSonGoods();
        // With no parents, leftover files in the download folder are removed and the empty view
        // replaces the list; the edit label is hidden so edit mode cannot be entered.
        if (goodList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noDataTv.setVisibility(View.GONE);
            adapter.setData(goodList);
            adapter.setEditMode(false);
            adapter.notifyDataSetChanged();
        } else {
            clearDirectory(downloadDir);
            listView.setVisibility(View.GONE);
            noDataTv.setVisibility(View.VISIBLE);
            editTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Attaches to each parent the videos whose id equals the parent's id, then sets the total and
     * finished counts. A video counts as finished if its state is "下载完成" or its progress is 100.
     * Example: three videos, one marked "下载完成", one at progress 100 and one at 40 in another
     * state, give total 3, haveNoDownladCount 1 and haveDl 2.
     */
    private void bindSonGoods() {
        for (int i = 0; i < goodList.size(); i++) {
            int id = goodList.get(i).getId();
            List<DownloadSonGoods> downloadSonGoodsList = new ArrayList<>();
            // videos that are neither marked finished nor at 100% progress
            int haveNoDownladCount=0;
            for (int j = 0; j < sonGoodList.size(); j++) {
                if (sonGoodList.get(j).getId() == id) {
                    downloadSonGoodsList.add(sonGoodList.get(j));
                    // equals is called on dlState, so every video row needs a non-null
                    // download_state.
                    if (!sonGoodList.get(j).getDlState().equals("下载完成")&&sonGoodList.get(j).getProgress()!=100) {
                        haveNoDownladCount++;
                    }
                }
            }
            goodList.get(i).setSonGoodses(downloadSonGoodsList);
            goodList.get(i).setTotalDl(downloadSonGoodsList.size());
            goodList.get(i).setHaveDl(downloadSonGoodsList.size()-haveNoDownladCount);
        }
    }

    private void initView() {
        db = app.getDb();
        // The caller may pass a title; without one, "已下载" is shown.
        String title = getIntent().getStringExtra("title");
        if (title == null) {
            title = "已下载";
        }
        titleTv.setText(title);
        // The download manager is the SDK instance for the application context, used later by
        // deleteSonGood.
        downloadManager = AliyunDownloadManager.getInstance(getApplicationContext());
        editMode = false;
        goodList = new ArrayList<>();
        adapter = new DownloadGoodAdapter(context, goodList, R.layout.list_item_download_all);
        listView.setAdapter(adapter);
    }

    /**
     * Also returns true for an empty list, because no row fails the check.
     */
    private boolean isAllSelected() {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (!adapter.getData().get(i).getSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Deletes only the folder's direct entries. listFiles returns null when the folder is missing,
     * File.delete fails on a non-empty subfolder and that failure is only logged, and any
     * exception is caught and ignored.
     */
    public void clearDirectory(String directoryPath) {
        try {
            File downloadDirectory = new File(directoryPath);

            File[] files = downloadDirectory.listFiles();
            if (files != null) {
                for (File file : files) {
                    boolean deleted = file.delete();
                    if (!deleted) {
                        Logger.log(tag, "删除失败");
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets every row to isSelect and sets selectedCount to the number of rows, whichever value is
     * passed; callers reset the delete label themselves when clearing.
     */
    private void selectAll(boolean isSelect) {
        selectedCount = 0;
        for (int i = 0; i < adapter.getData().size(); i++) {
            adapter.getData().get(i).setSelected(isSelect);
            selectedCount = selectedCount + 1;
        }
    }

    /**
     * Deletes files directly in the folder whose names contain substring, without descending into
     * subfolders; failures are logged and exceptions ignored.
     */
    public void deleteFilesContaining(String directoryPath, String substring) {
        try {
            File directory = new File(directoryPath);
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().contains(substring)) {
                        boolean deleted = file.delete();
                        if (!deleted) {
                            Logger.log(tag, "删除失败");
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private void deleteGoodRecord(DownloadGood good) {
        if (good != null) {
            // Deletes every row whose id matches, which covers the parent row and also its video
            // rows, since those carry the parent's id.
            db.delete("table_download_video_info", "id = ?",
                    new String[]{"" + good.getId()});
        }
    }

    private void deleteSonGood(DownloadSonGoods goods) {
        if(goods.getMediaInfo()!=null){
            // Removes the entry from the SDK's download list before deleting files, using the
            // media info read from the row.
            downloadManager.removeDownloadMedia(goods.getMediaInfo());
        }
        // A video's files are found by their names containing its vid.
        deleteFilesContaining(downloadDir,goods.getVid());
        // Rows are also removed by shop_id, so every row sharing this video's shop_id is deleted,
        // not only rows with the parent's id.
        db.delete("table_download_video_info", "shop_id = ?",
                new String[]{goods.getShopId() + ""});
    }
}
