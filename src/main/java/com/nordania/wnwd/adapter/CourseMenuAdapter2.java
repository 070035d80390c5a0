/*
 * Feeds a pinned-section course list from one flat list of CourseMenu entries, in which entries of
 * zero length act as section titles and every other entry is a lesson row. getItemViewType picks
 * the row kind, getView inflates or recycles the matching layout and fills it, and
 * isItemViewTypePinned tells PinnedSectionListView to pin only title rows. Lesson rows split into
 * live lessons and recorded lessons. A live lesson's look depends on its live state and, before it
 * starts, on isStartingSoon. A recorded lesson shows learned time read from stored playback
 * progress. The list is held by reference, so addCourseMenus also changes the list the caller
 * passed in.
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
 * 课程列表
 */
public class CourseMenuAdapter2 extends ArrayAdapter<CourseMenu> implements PinnedSectionListView.PinnedSectionListAdapter {
    private Context context;
    /**
     * Sole source of rows: getCount, getItem and getView all read it, while ArrayAdapter's own
     * storage, given no objects in the constructor, stays empty.
     */
    private List<CourseMenu> courseMenus;
    private int layoutMode;
    /**
     * Matches the two values getItemViewType returns, so the list keeps a separate recycle pool
     * per row kind and a convertView always has the layout of its own kind.
     */
    private final int viewTypeCount = 2;
    private LayoutInflater inflater;

    public CourseMenuAdapter2(Context context, int textViewResourceId, List<CourseMenu> courseMenus, int layoutMode) {
        // Only the context and resource id go to ArrayAdapter; the rows are kept in courseMenus
        // exactly as the reference passed in.
        super(context, textViewResourceId);
        this.context = context;
        this.courseMenus = courseMenus;
        this.layoutMode = layoutMode;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Appends in place to the current list object; neither this nor setCourseMenus notifies
     * observers, so notifyDataSetChanged has to follow for the list to redraw.
     */
    public void addCourseMenus(List<CourseMenu> courseMenus) {
        this.courseMenus.addAll(courseMenus);
    }

    public void setCourseMenus(List<CourseMenu> courseMenus) {
        this.courseMenus = courseMenus;
    }

    @Override
    public int getCount() {
        return  courseMenus.size();
    }

    /**
     * A length of exactly zero marks a section title (type 0, the pinned kind); any other length,
     * negative included, makes a lesson row (type 1).
     */
    @Override
    public int getItemViewType(int position) {
        if (courseMenus.get(position).getLength() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseMenu course = courseMenus.get(position);
        View view;
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                // Reuse works because ListView only hands back a view of the same view type, so a
                // recycled view here already has the title layout.
                if (convertView == null) {
                    view = inflater.inflate(R.layout.item_course_menu_title, null);
                } else {
                    view = convertView;
                }

                TextView titleView = (TextView) view.findViewById(R.id.course_menu_title_group);
                ImageView moreView = (ImageView) view.findViewById(R.id.course_menu_more);
                titleView.setText(course.getName());
                // The arrow follows the entry's own expand flag, which this adapter only reads and
                // never changes.
                if (course.isExpand()) {
                    moreView.setImageDrawable(context.getResources().getDrawable(R.drawable.course_menu_xia));
                } else {
                    moreView.setImageDrawable(context.getResources().getDrawable(R.drawable.course_menu_more));
                }
                break;
            case 1:
                if (convertView == null) {
                    view = inflater.inflate(R.layout.item_course_menu_son, null);
                } else {
                    view = convertView;
                }

                LinearLayout videoCourseMsg = (LinearLayout) view.findViewById(R.id.video_course_msg);
                LinearLayout liveCourseMsgView = (LinearLayout) view.findViewById(R.id.live_course_msg);
                TextView titleSonView = (TextView) view.findViewById(R.id.course_menu_title_son);
                TextView msgView = (TextView) view.findViewById(R.id.course_menu_msg);
                TextView msgContentView = (TextView) view.findViewById(R.id.course_menu_msg_content);
                LinearLayout courseSonContent = (LinearLayout) view.findViewById(R.id.course_son_content);
                ImageView remindView1 = (ImageView) view.findViewById(R.id.live_course_status_remind1);
                TextView liveTimeView = (TextView) view.findViewById(R.id.live_course_video_time);
                TextView haveSeeTimeView = (TextView) view.findViewById(R.id.course_menu_have_see_time);
                TextView remindView2 = (TextView) view.findViewById(R.id.live_course_status_remind2);
                TextView isDownloadView = (TextView) view.findViewById(R.id.is_download);
                TextView hasDownloadView = (TextView) view.findViewById(R.id.has_download);
                LinearLayout liveMsgLayout = (LinearLayout) view.findViewById(R.id.live_course_msg);
                ImageView practiceView = (ImageView) view.findViewById(R.id.course_practice);

                // INVISIBLE rather than GONE keeps the download labels' space, so lesson rows keep
                // one layout with or without a download.
                if (course.getDownload()) {
                    isDownloadView.setVisibility(View.VISIBLE);
                    hasDownloadView.setVisibility(View.VISIBLE);
                } else {
                    isDownloadView.setVisibility(View.INVISIBLE);
                    hasDownloadView.setVisibility(View.INVISIBLE);
                }

                // Both branches set visibility because a recycled row may still show the icon from
                // an earlier lesson.
                if (course.getPracticeCount() > 0){
                    practiceView.setVisibility(View.VISIBLE);
                    practiceView.setImageResource(R.drawable.course_no_practice);
                } else {
                    practiceView.setVisibility(View.GONE);
                }
                // Type 1 is a live lesson and 2 a recorded one; other types get no type-specific
                // binding.
                switch (course.getType()) {
                    case 1://直播
                        videoCourseMsg.setVisibility(View.GONE);
                        liveCourseMsgView.setVisibility(View.VISIBLE);
                        titleSonView.setText(course.getName());
                        // Indents the content block by 14 and the title by 10, both given in dp to
                        // dip2px before use as margins.
                        setLeftMargin(courseSonContent, ToastUtil.dip2px(context, 14));
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleSonView
                                .getLayoutParams();
                        int padding = ToastUtil.dip2px(context, 10);
                        params.setMargins(padding, 0, 0, 0);
                        titleSonView.setLayoutParams(params);
                        // Any live value other than 0, 1 or 2 falls through to the last branch,
                        // which shows the row as ended.
                        if (course.getLive() == 0) {//直播未开始
                            remindView1.setVisibility(View.VISIBLE);
                            // Inside the soon-to-start window the tag and start time use the theme
                            // color; otherwise the time color is reset to the default, since a
                            // recycled row may carry the theme color.
                            if (isStartingSoon(course.getStartTime())) {
                                remindView2.setVisibility(View.VISIBLE);
                                remindView2.setText("【即将】");
                                remindView2.setTextColor(context.getResources().getColor(R.color
                                        .theme_color_default));
                                liveTimeView.setTextColor(context.getResources().getColor(R.color
                                        .theme_color_default));
                            } else {
                                remindView2.setVisibility(View.GONE);
                                liveTimeView.setTextColor(context.getResources().getColor(R.color
                                        .text_default));
                            }
                            haveSeeTimeView.setVisibility(View.GONE);
                            LinearLayout.LayoutParams params2fr = (LinearLayout.LayoutParams) liveTimeView
                                    .getLayoutParams();
                            params2fr.setMargins(ToastUtil.dip2px(context, 5), 0, 0, 0);
                            params.setMargins(padding, 0, 0, 0);
                            liveTimeView.setLayoutParams(params2fr);
                            liveTimeView.setText(course.getStartTime());
                            setLeftMargin(liveMsgLayout, padding);
                        } else if (course.getLive() == 1) {//直播中
                            remindView1.setVisibility(View.GONE);
                            haveSeeTimeView.setVisibility(View.GONE);
                            remindView2.setVisibility(View.VISIBLE);
                            remindView2.setText("【直播中】");
                            remindView2.setTextColor(context.getResources().getColor(R.color
                                    .theme_color_default));
                            liveTimeView.setText(course.getStartTime());
                            liveTimeView.setTextColor(context.getResources().getColor(R.color
                                    .text_default));
                            setLeftMargin(liveMsgLayout, padding);
                        } else if (course.getLive() == 2) {//回看
                            remindView1.setVisibility(View.GONE);
                            remindView2.setVisibility(View.VISIBLE);
                            setLeftMargin(liveMsgLayout, padding);
                            remindView2.setText("【回看】");
                            remindView2.setTextColor(context.getResources().getColor(R.color
                                    .text_default));
                            // Length is in seconds: 125 becomes 2 minutes and 5 seconds, shown as
                            // 共2分钟5秒，.
                            liveTimeView.setText("共" + course.getLength() / 60 + "分钟" +
                                    course.getLength() % 60 + "秒，");
                            liveTimeView.setTextColor(context.getResources().getColor(R.color
                                    .text_default));
                            haveSeeTimeView.setVisibility(View.VISIBLE);
                            // Progress is stored in milliseconds under video_progress plus the
                            // lesson id, defaulting to 0; dividing by 1000 gives whole seconds, so
                            // 95,000 shows as 已学1分钟35秒.
                            long l = PreferenceHelper.getLong("video_progress" + course.getId(), 0l) / 1000;
                            haveSeeTimeView.setText("已学" + (l) / 60 + "分钟" + l % 60
                                    + "秒");
                        }else {
                            remindView1.setVisibility(View.GONE);
                            remindView2.setVisibility(View.VISIBLE);
                            haveSeeTimeView.setVisibility(View.GONE);
                            setLeftMargin(liveMsgLayout, padding);
                            remindView2.setText("【已结束】");
                            remindView2.setTextColor(context.getResources().getColor(R.color
                                    .theme_color_default));
                            // Adds two days, 172,800,000 ms, which still fits in int arithmetic,
                            // to the parsed start time and formats the sum back to text.
                            String re = ToastUtil.millisToDate(ToastUtil.dateToMillis(course.getStartTime()) +
                                    2 * 24 * 60 * 60 * 1000);//加2天
                            // Drops the first five and the last three characters of the formatted
                            // text; it needs at least eight characters or substring throws.
                            re = re.substring(5, re.length());
                            re = re.substring(0, re.length()-3);
                            liveTimeView.setText("预计可看时间："+re);
                            liveTimeView.setTextColor(context.getResources().getColor(R.color
                                    .theme_color_default));
                        }
                        break;
                    case 2://点播课程
                        videoCourseMsg.setVisibility(View.VISIBLE);
                        liveCourseMsgView.setVisibility(View.GONE);
                        titleSonView.setText(course.getName());
                        msgView.setText("共" + course.getLength() / 60 + "分钟" +
                                course.getLength() % 60 + "秒，");
                        // Same millisecond-to-second conversion as the replay branch.
                        long learnedSeconds = PreferenceHelper.getLong("video_progress" + course.getId(), 0l) /
                                1000;
                        int allTime = 0;
                        // The finished flag is per user: its key joins video_progress_all, the
                        // lesson id and the user id; with no current user allTime stays 0 and
                        // learned time is shown.
                        if (App.getInstance().getCurrentUser() != null) {
                            allTime = PreferenceHelper.getInt("video_progress_all" + course.getId
                                    () + App.getInstance().getCurrentUser().getUserId(), -1);
                        }
                        // The default -1 and 0 both count as not finished; only a positive stored
                        // value shows 已全部学习.
                        if (allTime <= 0) {
                            msgContentView.setText("已学" + (learnedSeconds) / 60 + "分钟" + learnedSeconds % 60
                                    + "秒");
                        } else {
                            msgContentView.setText("已全部学习");
                        }
                        break;
                }
                break;
            // Not reached in practice, since getItemViewType yields only 0 or 1.
            default:
                view = convertView;
                break;
        }
        return view;
    }

    private double roundTo2Decimals(double val) {
        double rounded = Math.round(val * 100.0);
        return rounded / 100.0;
    }

    private double roundTo1Decimal(double val) {
        double rounded = Math.round(val * 10.0);
        return rounded / 10.0;
    }

    public List<CourseMenu> getCourseMenus() {
        return courseMenus;
    }

    @Nullable
    @Override
    public CourseMenu getItem(int position) {
        return courseMenus.get(position);
    }

    /**
     * Returns true when the start is less than two whole hours ahead. Day and hour come from
     * integer division, which truncates toward zero, so a start less than a day in the past also
     * counts. Examples: 90 minutes ahead gives day 0 and hour 1, so true. Three hours ahead gives
     * hour 3, so false. Twenty-five hours ahead gives day 1, so false. Five hours ago gives day 0
     * and hour -5, so true.
     */
    private boolean isStartingSoon(String startTime) {
        // An empty time is replaced by a fixed past moment so it still parses, and it then lands
        // more than a day back, giving false.
        if ("".equals(startTime)) {
            startTime = "2017-01-01 00:00:00";
        }
        long nowTime = new Date().getTime();
        // A new formatter on each call uses the default locale and time zone; text not in
        // yyyy-MM-dd HH:mm:ss form fails to parse, prints the stack trace and returns false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long b = sdf.parse(startTime).getTime() - nowTime;
            long day = b / (24 * 60 * 60 * 1000);
            long hour = (b - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
            if (day != 0 || hour >= 2) {
                return false;
            }
            return true;
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return false;
    }

    /**
     * Sets the left margin to the given pixel value and zeroes the other three; the cast needs the
     * view to sit in a LinearLayout.
     */
    private void setLeftMargin(LinearLayout liveMsgLayout, int dp) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) liveMsgLayout
                .getLayoutParams();
        int padding = ToastUtil.dip2px(context, 7);
        params.setMargins(dp, 0, 0, 0);
        liveMsgLayout.setLayoutParams(params);
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    /**
     * Only title rows (type 0) stay pinned at the top while their section scrolls.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 0;
    }
}
