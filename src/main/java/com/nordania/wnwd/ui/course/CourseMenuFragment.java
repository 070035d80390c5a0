/*
 * Builds a course's table of contents from the server as a pinned-section list: section rows, each
 * followed by its lessons. Tapping a section collapses or expands it, and tapping a lesson opens
 * the player or a live class. The host sets goods, and optionally the menu mode, before
 * onActivityCreated, which requests the menu only when goods has a course id. The result is cached
 * in ObjectPrefs and turned into menuList. sectionList holds the same section objects, so expand
 * flags set on them survive rebuilds. Before each display, every lesson's download flag is read
 * from the local download table, and records whose file is gone are deleted.
 */
package com.nordania.wnwd.ui.course;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.CourseMenuAdapter2;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.BaseFragmenV4;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.util.ObjectPrefs;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.model.CourseMenu;
import com.nordania.wnwd.model.CourseMenuInfo;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.model.result.CourseMenuResult;
import com.nordania.wnwd.widget.PinnedSectionListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录页
 *
 */
public class CourseMenuFragment extends BaseFragmenV4 implements AdapterView.OnItemClickListener {
    private boolean refreshing;
    private Goods goods;
    private PinnedSectionListView listView;
    private CourseMenuAdapter2 adapter;
    private TextView noneTextView;
    /**
     * Rows as displayed: each section followed by its lessons, where a collapsed section
     * contributes only its own row. List positions index straight into this list.
     */
    private List<CourseMenu> menuList = new ArrayList<>();
    /**
     * One entry per section, the same objects that are in menuList, kept so that expand state and
     * section order survive rebuilds.
     */
    private List<CourseMenu> sectionList = new ArrayList<>();
    /**
     * Passed unchanged to the adapter.
     */
    private int menuMode;//目录页处于哪种模式

    private SQLiteDatabase database;//下载sql
    private Cursor cursor;//游标
    private int goodsId;

    /**
     * Last successful server result, which rebuildMenuList reads on every section tap.
     */
    private CourseMenuResult menuResult;

    /**
     * Static, so the click interval is shared by every instance of this fragment and by any other
     * caller of checkClickInterval.
     */
    private static long lastClickTime;
    /**
     * 两次点击按钮之间的点击间隔不能少于1000毫秒
     */
    private static final int CLICK_INTERVAL = 1000;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        database = app.getDb();
        // goods is restored only when the host did not set it, for example after the fragment was
        // recreated.
        if (goods == null) {
            if (savedInstanceState != null) {
                goods = (Goods) savedInstanceState.getSerializable("good_info");
                if (goods != null) {
                    goodsId = goods.getId();
                }
            }
        }
        // Without a course id nothing is requested and the list never gets an adapter.
        if (goods != null)
            if (goods.getCourseId() != null) {
                requestMenu();
            }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_course_menu, container, false);
        listView = (PinnedSectionListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        noneTextView = (TextView) view.findViewById(R.id.course_menu_none);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // position maps directly into menuList because the adapter is given that same list.
        CourseMenu courseMenu = menuList.get(position);
        // Length 0 marks a section row, since buildMenu sets it that way. The tap flips that
        // section's expand flag and rebuilds the visible rows from menuResult.
        if (courseMenu.getLength() == 0) {
            setMenuExpand(courseMenu.getId(), !courseMenu.isExpand());
            rebuildMenuList(menuResult);
            // Rebuilt lesson rows are new objects with download set to false, so the download
            // state is read again before display.
            refreshDownloadState();
            adapter.setCourseMenus(menuList);
            adapter.notifyDataSetChanged();
            return;
        }
        // Only lesson taps are debounced; the section toggles above run on every tap.
        if (!checkClickInterval()) {
            return;
        }
        // A lesson with live value 1 goes straight to the live screen when the lesson or the whole
        // goods is bought. Every other case goes through playVideo, which checks purchase itself.
        if (courseMenu.getLive() != 1) {
            playVideo(courseMenu, position);
        } else {
            if (courseMenu.getBuyFlag() == 1 || goods.getBuyFlag() == 1) {
                openLiveCourse(courseMenu);
            } else {
                playVideo(courseMenu, position);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("good_info", goods);
    }

    private void requestMenu() {
        if (goods == null) {
            return;
        }
        // Only onSuccess acts. Failures and errors leave the previous menu as it was.
        ApiClient.getApiService().getSonCourseWithSection(goods.getCourseId().intValue()).enqueue(new ApiCallback<CourseMenuResult>() {
            @Override
            public void onSuccess(CourseMenuResult result) {
                menuResult = result;
                // Cached under a key that joins the prefix with the course id, so each course
                // keeps its own copy.
                ObjectPrefs.putObject(context, "course_menu_result" + goods.getCourseId(), menuResult);
                showMenu(menuResult);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailed(CourseMenuResult result) {
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    private void showMenu(CourseMenuResult result) {
        // A null result shows the empty-text view instead of the list.
        if (result == null) {
            listView.setVisibility(View.GONE);
            noneTextView.setVisibility(View.VISIBLE);
        } else {
            buildMenu(result);
            refreshDownloadState();
            setupAdapter();
        }
    }

    private void buildMenu(CourseMenuResult result) {
        // Each section becomes a row with length 0 that starts expanded, followed by one row per
        // lesson. For example, sections with 3 and 2 lessons give 7 rows in menuList, 2 in
        // sectionList, and cNumber 5.
        List<CourseMenuInfo> infoList = result.getData();
        menuList.clear();
        sectionList.clear();
        int cNumber = 0;
        for (int i = 0; i < infoList.size(); i++) {
            CourseMenuInfo menuInfo = infoList.get(i);
            CourseMenu courseMenu = new CourseMenu();
            courseMenu.setName(menuInfo.getName());
            courseMenu.setId(menuInfo.getId());
            courseMenu.setCourseId(menuInfo.getCourseId());
            courseMenu.setPid(menuInfo.getPid());
            courseMenu.setStatus(menuInfo.getStatus());
            courseMenu.setLength(0);
            courseMenu.setExpand(true);
            menuList.add(courseMenu);
            sectionList.add(courseMenu);
            for (int j = 0; j < menuInfo.getSonCourses().size(); j++) {
                CourseMenuInfo.SonCourses sonCourse = menuInfo.getSonCourses().get(j);
                cNumber++;
                menuList.add(toCourseMenu(sonCourse));
            }
        }
        // The lesson total is saved under a key that ends with the goods id.
        PreferenceHelper.putInt("son_course_count" + goods.getId(), cNumber);
    }

    /**
     * Rebuilds from the server data rather than from menuList, so a section's lessons come back as
     * fresh objects when it is expanded again. Sections are matched to server entries by id.
     */
    private void rebuildMenuList(CourseMenuResult result) {
        List<CourseMenuInfo> infoList = result.getData();
        menuList.clear();
        for (int i = 0; i < sectionList.size(); i++) {
            CourseMenu courseMenu = sectionList.get(i);
            menuList.add(courseMenu);
            if (!courseMenu.isExpand()) {
                continue;
            }
            for (int j = 0; j < infoList.size(); j++) {
                CourseMenuInfo menuInfo = infoList.get(j);
                if (menuInfo.getId() != courseMenu.getId()) {
                    continue;
                }

                for (int k = 0; k < menuInfo.getSonCourses().size(); k++) {
                    CourseMenuInfo.SonCourses sonCourse = menuInfo.getSonCourses().get(k);
                    menuList.add(toCourseMenu(sonCourse));
                }
            }
        }
    }

    /**
     * Copies the lesson's fields one by one. download starts as false and is set later by
     * refreshDownloadState.
     */
    private CourseMenu toCourseMenu(CourseMenuInfo.SonCourses sonCourse) {
        CourseMenu courseMenu = new CourseMenu();
        courseMenu.setId(sonCourse.getId());
        courseMenu.setName(sonCourse.getName());
        courseMenu.setUrl(sonCourse.getUrl());
        courseMenu.setPrice(sonCourse.getPrice());
        courseMenu.setSectionId(sonCourse.getSectionId());
        courseMenu.setLength(sonCourse.getLength());
        courseMenu.setLive(sonCourse.getLive());
        courseMenu.setLiveUrl(sonCourse.getLiveUrl());
        courseMenu.setStartTime(sonCourse.getStartTime());
        courseMenu.setEndTime(sonCourse.getEndTime());
        courseMenu.setUrlPush(sonCourse.getUrlPush());
        courseMenu.setTrySeconds(sonCourse.getTrySeconds());
        courseMenu.setContent(sonCourse.getContent());
        courseMenu.setBuyFlag(sonCourse.getBuyFlag());
        courseMenu.setType(sonCourse.getType());
        courseMenu.setDownload(false);
        courseMenu.setVid(sonCourse.getVid());
        courseMenu.setPracticeCount(sonCourse.getPracticeCount());
        return courseMenu;
    }

    /**
     * Changes every section whose id equals pid. Lessons are not in sectionList, so they are never
     * touched.
     */
    private void setMenuExpand(int pid, boolean expand) {
        for (int i = 0; i < sectionList.size(); i++) {
            if (sectionList.get(i).getId() == pid) {
                sectionList.get(i).setExpand(expand);
            }
        }
    }

    private void setupAdapter() {
        // The adapter is given menuList itself, so later changes to that list appear after
        // notifyDataSetChanged.
        adapter = new CourseMenuAdapter2(context, -1, menuList, menuMode);
        listView.setAdapter(adapter);
    }

    private void playVideo(CourseMenu menu, int position) {
        Bundle bundle = new Bundle();
        // If neither the goods nor the lesson is bought, the user only sees a sign-up prompt and
        // no player opens.
        if (goods.getBuyFlag() == 1 || menu.getBuyFlag() == 1) {
            if (menu != null) {
                // Type 1 lessons are live, and their live value picks the path: 0 and 3 stop with
                // a message, 1 opens the live screen when a live URL is present, 2 opens the
                // player, and any other value is rejected.
                if (menu.getType() == 1) {
                    switch (menu.getLive()) {
                        case 0:
                            ToastUtil.showShortToast(context, "直播暂未开始");
                            return;
                        case 3:
                            ToastUtil.showShortToast(context, "直播已结束");
                            return;
                    }
                }
            }
            if (menu != null) {
                if (menu.getType() == 1) {
                    switch (menu.getLive()) {
                        case 1:
                            if (menu.getLiveUrl() != null) {
                                openLiveCourse(menu);
                                return;
                            }
                            break;
                        case 2:
                            // Position 0 is always the first section row, so a lesson at position
                            // 0 is treated as bad input.
                            if (position > 0) {
                                bundle.putInt("is_course_play_video_position", position);
                                // The player receives the whole row list and the section list
                                // through ObjectPrefs; only the start position, the play flag and
                                // the goods travel in the bundle.
                                ObjectPrefs.putObject(context, "course_video_list_from_menu", menuList);
                                ObjectPrefs.putObject(context, "title_list_from_menu", sectionList);
                                bundle.putBoolean("is_course_play_video_now", true);
                                if (goods != null) {
                                    bundle.putSerializable("course_goods_info", goods);
                                }
                            } else {
                                ToastUtil.showShortToast(context, "视频参数错误");
                                return;
                            }
                            break;
                        default:
                            ToastUtil.showShortToast(context, "视频参数错误");
                            return;
                    }
                } else {
                    // Lessons that are not type 1 skip the live checks and open the player at
                    // their row.
                    bundle.putInt("is_course_play_video_position", position);
                    ObjectPrefs.putObject(context, "course_video_list_from_menu", menuList);
                    ObjectPrefs.putObject(context, "title_list_from_menu", sectionList);
                    bundle.putBoolean("is_course_play_video_now", true);
                    if (goods != null) {
                        bundle.putSerializable("course_goods_info", goods);
                    }
                }
            }
            startActivityWithBundle(PlayVideoActivity.class, bundle);
        } else {
            ToastUtil.showShortToast(context, "请先报名");
        }
    }

    private void openLiveCourse(CourseMenu menu) {
        Bundle bundle = new Bundle();
        // The live screen receives the whole lesson object, not only its URL.
        bundle.putSerializable("video_menu_live_url", menu);
        startActivityWithBundle(LiveCourseActivity.class, bundle);
    }

    /**
     * 为防止极短时间内双击重复点击
     *
     * @return
     */
    public static boolean checkClickInterval() {
        // lastClickTime starts at 0, so the first click passes. For clicks at 10000, 10500 and
        // 11200 ms, the first passes and the second fails (500 < 1000). The third also fails (700
        // < 1000) because the rejected click still moved lastClickTime.
        long currentTime = System.currentTimeMillis();
        boolean isClick = false;
        if ((currentTime - lastClickTime) >= CLICK_INTERVAL) {
            isClick = true;
        }
        // Updated even when the click is rejected, so steady taps less than a second apart are all
        // refused.
        lastClickTime = currentTime;
        return isClick;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }


    public void setMenuMode(int menuMode) {
        this.menuMode = menuMode;
    }

    /**
     * 刷新adapter
     */
    public void notifyAdapterChanged() {
        // Before the menu arrives, adapter is null and this does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 刷新 下载状态
     */
    private void refreshDownloadState() {
        // Runs one query per row that has a non-empty vid. Only records of type 2 whose state is
        // the completed text can mark a row as downloaded. For example, a record with type 2, the
        // completed state and an existing file sets download to true and saveUrl to that path.
        goodsId = goods.getId();
        for (int i = 0; i < menuList.size(); i++) {
            menuList.get(i).setDownload(false);

            if (menuList.get(i).getVid() != null && !"".equals(menuList.get(i).getVid())) {
                // The vid is matched as a string parameter, and records come back oldest first by
                // _id.
                cursor = database.query("table_download_video_info", null, "vid = ?", new String[]{ menuList.get(i).getVid() + ""}, null, null, "_id asc");
                while (cursor.moveToNext()) {
                    if (cursor.getInt(cursor.getColumnIndex("type")) == 2) {
                        String state = cursor.getString(cursor.getColumnIndex("download_state"));
                        String loadUrl = cursor.getString(cursor.getColumnIndex("save_url"));
                        if ( state.equals( "下载完成")){

                            //下载完成后文件可能已被删除，此时删除下载记录，仍显示为未下载
                            File file = new File(loadUrl);
                            // A completed record whose file is missing is deleted, and the lesson
                            // stays not downloaded.
                            if (!file.exists()){
                                deleteDownload(menuList.get(i).getVid());
                            }else{
                                menuList.get(i).setDownload(true);
                                menuList.get(i).setSaveUrl(loadUrl);
                            }
                        }
                    }
                }
                cursor.close();
            }
        }
    }

    //删除下载
    private void deleteDownload(String vid) {
        // Removes every record with this vid, not only the type 2 ones.
        database.delete("table_download_video_info", "vid = ?", new String[]{vid + ""});
    }
}
