/*
 * Adapts a course catalogue for a PinnedSectionListView. Entries with length 0 are chapter
 * headers, which are view type 0 and stay pinned; all other entries are lesson rows of type 1. A
 * header row shows its name and an expand arrow. A lesson row shows a practice icon that reports
 * taps to PracticeClickListener, a download marker and a highlight when its vid matches
 * selectedVid. Type 1 lessons then show a live status chosen by getLive; type 2 lessons show the
 * video length and viewing progress stored through PreferenceHelper. Rows are read from the menus
 * list, not from ArrayAdapter's own storage, which is why getCount and getItem are overridden.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.model.CourseMenu;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.PinnedSectionListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 视频课目录的适配器
 */

public class CourseMenuAdapter extends ArrayAdapter<CourseMenu> implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Must stay equal to the number of distinct values getItemViewType returns (0 and 1), or
     * ListView may hand getView a recycled view of the wrong layout.
     */
    private final int viewTypeCount = 2;
    private LayoutInflater inflater;
    /**
     * The super constructor gets no list, so ArrayAdapter's internal list stays empty and every
     * count and item lookup goes to this field.
     */
    private List<CourseMenu> menus;
    private Context context;
    /**
     * Starts empty, which means no row is highlighted until setSelectedVid gives a non-empty vid.
     */
    private String selectedVid = "";
    /**
     * Null means practice taps are ignored; it can be set directly or through setClickListener.
     */
    public PracticeClickListener clickListener;

    //状态值
    private int mode;

    /**
     * The list is kept by reference, so later changes by the caller show up on the next getView.
     * The resource id only reaches ArrayAdapter; getView inflates its own two layouts.
     */
    public CourseMenuAdapter(Context context, int resource, List<CourseMenu> menus, int mode) {
        super(context, resource);
        this.context = context;
        this.menus = menus;
        this.mode = mode;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * 判断直播课是否需要展示 【即将】 提示
     *
     * @return 是否展示 【即将】
     */
    private boolean isStartingSoon(String startTime) {
        // An empty start time is replaced by a fixed moment in the past so parsing succeeds and
        // gives a negative difference instead of failing.
        if ("".equals(startTime)) {
            startTime = "2017-01-01 00:00:00";
        }

        final long curTime = new Date().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timeOfHour = 0;
        long timeOfDay = 0;

        try {
            // left is in milliseconds. Integer division truncates toward zero, so timeOfDay counts
            // whole days and timeOfHour the whole hours left over. For a start 90 minutes ahead,
            // left = 5,400,000, giving day 0 and hour 1, so the result is true. For 3 hours ahead,
            // hour 3 gives false. For 1 hour in the past, left = -3,600,000, giving day 0 and hour
            // -1, which is also true.
            long left = sdf.parse(startTime).getTime() - curTime;
            timeOfHour = left % 86400000L / 3600000L;
            timeOfDay = left / 86400000L;
        } catch (ParseException e) {
            e.printStackTrace();
            // Any text that does not match "yyyy-MM-dd HH:mm:ss" counts as not starting soon.
            return false;
        }
        return Long.signum(timeOfDay) == 0 && timeOfHour < 2;
    }

    /**
     * Only the reference is swapped; the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setMenus(List<CourseMenu> menus) {
        this.menus = menus;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        // A length of 0 is what marks a chapter header; every entry with a non-zero length is a
        // playable lesson row.
        if (menus.get(position).getLength() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    @NonNull
    public View getView(final int position, View view, ViewGroup parent) {
        final CourseMenu menu = menus.get(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                // ListView only passes a convertView of the same view type, so a non-null view
                // already has the header layout. Inflating with a null parent discards the XML
                // root's layout params.
                if (view == null) {
                    view = inflater.inflate(R.layout.item_course_menu_title, null);
                }
                TextView tv = (TextView) view.findViewById(R.id.course_menu_title_group);
                ImageView course_menu_more = (ImageView) view.findViewById(R.id.course_menu_more);
                tv.setText(menu.getName());
                // The arrow drawable reflects the header's expanded flag; collapsing or expanding
                // itself happens outside this adapter.
                if (menu.isExpand()) {
                    course_menu_more.setImageDrawable(context.getResources().getDrawable(R.drawable.course_menu_xia));
                } else {
                    course_menu_more.setImageDrawable(context.getResources().getDrawable(R.drawable.course_menu_more));
                }
                break;

            case 1:
                if (view == null) {
                    view = inflater.inflate(R.layout.item_course_menu_son, null);
                }
                LinearLayout video_course_msg = (LinearLayout) view.findViewById(R.id.video_course_msg);
                LinearLayout live_course_msg = (LinearLayout) view.findViewById(R.id.live_course_msg);
                TextView titleTv = (TextView) view.findViewById(R.id.course_menu_title_son);
                LinearLayout bg = (LinearLayout) view.findViewById(R.id.bg);

                TextView course_menu_msg = (TextView) view.findViewById(R.id.course_menu_msg);
                TextView course_menu_msg_content = (TextView) view.findViewById(R.id.course_menu_msg_content);
                TextView has_download = (TextView) view.findViewById(R.id.has_download);
                LinearLayout course_son_content = (LinearLayout) view.findViewById(R.id.course_son_content);
                ImageView live_course_status_remind1 = (ImageView) view.findViewById(R.id.live_course_status_remind1);
                TextView live_course_video_time = (TextView) view.findViewById(R.id.live_course_video_time);
                TextView course_menu_have_see_time = (TextView) view.findViewById(R.id.course_menu_have_see_time);
                TextView live_course_status_remind2 = (TextView) view.findViewById(R.id.live_course_status_remind2);
                LinearLayout live_course_msg_live = (LinearLayout) view.findViewById(R.id.live_course_msg);
                final ImageView practice = (ImageView) view.findViewById(R.id.course_practice);
                // menu is final so the click listener keeps the entry of this bind. Because the
                // listener is reset on every bind, a recycled view never reports a previous row's
                // id.
                if (menu.getPracticeCount() > 0) {
                    // 有练习题
                    practice.setVisibility(View.VISIBLE);
                    practice.setImageResource(R.drawable.course_no_practice);
                    practice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.onPracticeClick(menu.getId());
                            }
                        }
                    });
                } else {
                    practice.setVisibility(View.GONE);
                }
                // INVISIBLE rather than GONE keeps the title from shifting between downloaded and
                // not-downloaded rows.
                if (menu.getDownload()) {
                    has_download.setVisibility(View.VISIBLE);
                } else {
                    has_download.setVisibility(View.INVISIBLE);
                }
                // The non-empty check stops rows whose vid is "" from being highlighted while
                // nothing is playing; getVid must be non-null.
                if (menu.getVid().equals(selectedVid) && !selectedVid.equals("")) {
                    bg.setBackgroundColor(context.getResources().getColor(R.color.video_bg));
                    titleTv.setTextColor(context.getResources().getColor(R.color.theme_color_default));

                    // On the playing row the practice icon switches to the highlighted drawable;
                    // other rows are set back to the plain one, so recycled views lose a stale
                    // highlight.
                    if (menu.getPracticeCount() > 0) {
                        // 有练习题
                        practice.setImageResource(R.drawable.course_practice);
                    } else {
                        practice.setVisibility(View.GONE);
                    }

                } else {
                    bg.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                    titleTv.setTextColor(context.getResources().getColor(R.color.text_default));
                    if (menu.getPracticeCount() > 0) {
                        // 有练习题
                        practice.setImageResource(R.drawable.course_no_practice);
                    } else {
                        practice.setVisibility(View.GONE);
                    }
                }

                // Type 1 is a live lesson and type 2 a recorded video. For any other type neither
                // section's visibility is changed, so it keeps whatever the recycled view had.
                switch (menu.getType()) {
                    case 1: {
                        video_course_msg.setVisibility(View.GONE);
                        live_course_msg.setVisibility(View.VISIBLE);
                        titleTv.setText(menu.getName());
                        // This class's setItemMargin takes pixels, so the dp value is converted
                        // before the call; unlike the goods adapter's version it does not convert
                        // again.
                        setItemMargin(course_son_content, ToastUtil.dp2px(context, 14));
                        LinearLayout.LayoutParams titleLayout = (LinearLayout.LayoutParams) titleTv.getLayoutParams();
                        int left = ToastUtil.dp2px(context, 10);
                        titleLayout.setMargins(left, 0, 0, 0);
                        titleTv.setLayoutParams(titleLayout);
                        // 直播即将开始时显示 【即将】
                        if (menu.getLive() == 0 && isStartingSoon(menu.getStartTime())) {
                            live_course_status_remind2.setVisibility(View.VISIBLE);
                            live_course_status_remind2.setText("【即将】");
                            live_course_status_remind2.setTextColor(context.getResources().getColor(R.color.theme_color_default));
                            live_course_video_time.setTextColor(context.getResources().getColor(R.color.theme_color_default));
                        } else if (menu.getLive() == 0) {
                            live_course_status_remind2.setVisibility(View.GONE);
                            live_course_video_time.setTextColor(context.getResources().getColor(R.color.text_default));
                        }
                        // For a lesson not yet started, the icon is shown and the start time gets
                        // a 5dp left margin. The earlier branch has already decided the tag and
                        // colours.
                        if (menu.getLive() == 0) {
                            live_course_status_remind1.setVisibility(View.VISIBLE);
                            course_menu_have_see_time.setVisibility(View.GONE);
                            LinearLayout.LayoutParams course_menu_have_see_time_left = (LinearLayout.LayoutParams) live_course_video_time.getLayoutParams();
                            int left1 = ToastUtil.dp2px(context, 5);

                            course_menu_have_see_time_left.setMargins(left1, 0, 0, 0);
                            titleLayout.setMargins(left, 0, 0, 0);
                            live_course_video_time.setLayoutParams(course_menu_have_see_time_left);
                            live_course_video_time.setText(menu.getStartTime());
                            int right = ToastUtil.dp2px(context, 10);
                            setItemMargin(live_course_msg_live, right);
                        } else if (menu.getLive() == 1) {
                            live_course_status_remind1.setVisibility(View.GONE);
                            course_menu_have_see_time.setVisibility(View.GONE);
                            live_course_status_remind2.setVisibility(View.VISIBLE);
                            live_course_status_remind2.setText("【直播中】");
                            live_course_video_time.setTextColor(context.getResources().getColor(R.color.text_default));
                            live_course_status_remind2.setTextColor(context.getResources().getColor(R.color.theme_color_default));
                            live_course_video_time.setText(menu.getStartTime());
                            int right = ToastUtil.dp2px(context, 10);
                            setItemMargin(live_course_msg_live, right);
                        } else if (menu.getLive() == 2) {
                            live_course_status_remind1.setVisibility(View.GONE);
                            live_course_status_remind2.setVisibility(View.VISIBLE);
                            int right = ToastUtil.dp2px(context, 10);
                            setItemMargin(live_course_msg_live, right);
                            live_course_status_remind2.setText("【回看】");
                            live_course_video_time.setTextColor(context.getResources().getColor(R.color.text_default));
                            course_menu_have_see_time.setVisibility(View.VISIBLE);
                            live_course_status_remind2.setTextColor(context.getResources().getColor(R.color.text_default));
                            live_course_video_time.setText("共" + menu.getLength() / 60 + "分钟" + menu.getLength() % 60 + "秒，");
                            long duration = PreferenceHelper.getLong("video_progress" + menu.getId(), Long.valueOf(0)) / 1000;
                            course_menu_have_see_time.setText("已学" + duration / 60 + "分钟" + duration % 60 + "秒");
                        } else {
                            live_course_status_remind1.setVisibility(View.GONE);
                            live_course_status_remind2.setVisibility(View.VISIBLE);
                            course_menu_have_see_time.setVisibility(View.GONE);
                            int right = ToastUtil.dp2px(context, 10);
                            setItemMargin(live_course_msg_live, right);
                            live_course_status_remind2.setText("【已结束】");
                            live_course_status_remind2.setTextColor(context.getResources().getColor(R.color.theme_color_default));
                            // 1000 * 3600 * 24 * 2 = 172,800,000, which still fits in an int
                            // before being added to the parsed time.
                            String time = ToastUtil.formatDate(ToastUtil.parseDate(menu.getStartTime()) + (1000 * 3600 * 24 * 2));
                            // substring drops the first five characters and the last one of
                            // formatDate's text, so that text must be at least six characters
                            // long.
                            live_course_video_time.setText("预计可看时间：" + time.substring(5, time.length() - 1));
                            live_course_video_time.setTextColor(context.getResources().getColor(R.color.theme_color_default));
                        }
                        break;
                    }
                    case 2: {
                        video_course_msg.setVisibility(View.VISIBLE);
                        live_course_msg.setVisibility(View.GONE);
                        titleTv.setText(menu.getName());
                        course_menu_msg.setText("共" + menu.getLength() / 60 + "分钟" + menu.getLength() % 60 + "秒，");
                        // Progress is read under "video_progress" plus the lesson id, the same key
                        // used for replay lessons above.
                        long duration = PreferenceHelper.getLong("video_progress" + menu.getId(), Long.valueOf(0)) / 1000;

                        // The completion flag key also contains the current user's id, so a user
                        // must be logged in. The default -1 means no flag, and any value above 0
                        // replaces the progress text with "已全部学习".
                        int value = PreferenceHelper.getInt("video_progress_all" + menu.getId() + App.getInstance().getCurrentUser().getUserId(), -1);
                        if (value > 0) {
                            course_menu_msg_content.setText("已全部学习");
                        } else {
                            course_menu_msg_content.setText("已学" + (duration / 60) + "分钟" + (duration % 60) + "秒");
                        }

                        break;
                    }
                }
                break;
            default:
        }
        return view;
    }

    // 设置正在播放的视频
    public void setSelectedVid(String vid) {
        // An empty string clears the highlight; the list only redraws after notifyDataSetChanged.
        this.selectedVid = vid;
    }

    @Override
    @Nullable
    public CourseMenu getItem(int position) {
        // Reads the backing list, so a position outside menus throws IndexOutOfBoundsException.
        return menus.get(position);
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only chapter headers stay pinned at the top while scrolling.
        if (viewType == 0) {
            return true;
        }
        return false;
    }

    private double roundToTenth(double value) {
        // Scales, rounds half up and scales back, e.g. 3.14159 becomes 31.4159, then 31, then 3.1.
        return (double) Math.round(value * 10) / 10;
    }

    private double roundToHundredth(double value) {
        // Same as roundToTenth at two decimals, e.g. 3.14159 becomes 314.159, then 314, then 3.14.
        return (double) Math.round(value * 100) / 100;
    }

    private void setItemMargin(LinearLayout view, int left) {
        // left is used as pixels and the other margins are set to zero. The view's parent must be
        // a LinearLayout for the cast to hold.
        LinearLayout.LayoutParams core = (LinearLayout.LayoutParams) view.getLayoutParams();
        int top = 0;
        int right = ToastUtil.dp2px(context, 7);
        core.setMargins(left, top, 0, 0);
        view.setLayoutParams(core);
    }

    /**
     * Equivalent to assigning the public field; passing null turns practice taps off.
     */
    public void setClickListener(PracticeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface PracticeClickListener {
        /**
         * Receives the CourseMenu id of the lesson whose practice icon was tapped.
         */
        void onPracticeClick(int courseId);
    }

}
