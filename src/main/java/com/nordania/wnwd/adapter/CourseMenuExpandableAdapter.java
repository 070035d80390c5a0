/*
 * Drives a two-level course list whose group header stays pinned while the group scrolls. Group
 * rows come from courseMenus, while child rows come from the son courses of the menuInfos entry at
 * the same index. The two lists must therefore be index-aligned, with menuInfos at least as long
 * as courseMenus. Live children are styled by live state and recorded children by stored playback
 * progress. PinnedHeaderExpandableListView asks getPinnedHeaderState how to draw the header and
 * calls configurePinnedHeader to fill it. It stores per-group states through setHeaderState and
 * reads them back with getHeaderState.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.model.CourseMenu;
import com.nordania.wnwd.model.CourseMenuInfo;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.PinnedHeaderExpandableListView;

import java.util.List;

public class CourseMenuExpandableAdapter extends BaseExpandableListAdapter implements
        PinnedHeaderExpandableListView.PinnedHeaderAdapter {
    private List<CourseMenuInfo> menuInfos;
    private List<CourseMenu> courseMenus;
    private Context context;
    private LayoutInflater inflater;
    private PinnedHeaderExpandableListView listView;
    /**
     * Header state per group position; a group never set reads back as 0.
     */
    private SparseIntArray headerStates = new SparseIntArray();
    /**
     * Keeps references to both lists and to the list view, whose expansion state
     * getPinnedHeaderState queries.
     */
    public CourseMenuExpandableAdapter(List<CourseMenuInfo> menuInfos, List<CourseMenu>
            courseMenus, Context context, PinnedHeaderExpandableListView listView) {
        this.menuInfos
                = menuInfos;
        this.courseMenus = courseMenus;
        this.context = context;
        this.listView = listView;
        inflater=LayoutInflater.from(context);
    }
    private View createSonView() {
        return inflater.inflate(R.layout.item_course_menu_son, null);
    }
    private View createTitleView() {
        return inflater.inflate(R.layout.item_course_menu_title, null);
    }
    public List<CourseMenuInfo> getMenuInfos() {
        return menuInfos;
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return menuInfos.get(groupPosition).getSonCourses().get(childPosition);
    }
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        View view;
        // There is only one child layout, so any recycled child view can be rebound.
        if (convertView != null) {
            view = convertView;
        } else {
            view = createSonView();
        }
        // Child data is read from menuInfos; courseMenus only supplies the groups.
        CourseMenuInfo.SonCourses sonCourses = menuInfos.get(groupPosition).getSonCourses().get
                (childPosition);
        LinearLayout videoCourseMsg = (LinearLayout) view.findViewById(R.id
                .video_course_msg);
        LinearLayout liveCourseMsgView = (LinearLayout) view.findViewById(R.id.live_course_msg);
        TextView titleSonView = (TextView) view.findViewById(R.id.course_menu_title_son);
        LinearLayout bgView = (LinearLayout) view.findViewById(R.id.bg);
        TextView msgView = (TextView) view.findViewById(R.id.course_menu_msg);
        TextView msgContentView = (TextView) view.findViewById(R.id.course_menu_msg_content);
        TextView isDownloadView = (TextView) view.findViewById(R.id.is_download);
        LinearLayout courseSonContent = (LinearLayout) view.findViewById(R.id.course_son_content);
        ImageView remindView_1 = (ImageView) view.findViewById(R.id
                .live_course_status_remind1);
        TextView liveTimeView = (TextView) view.findViewById(R.id.live_course_video_time);
        TextView haveSeeTimeView = (TextView) view.findViewById(R.id.course_menu_have_see_time);
        TextView remindView_2 = (TextView) view.findViewById(R.id.live_course_status_remind2);
        LinearLayout liveMsgLayout = (LinearLayout) view.findViewById(R.id.live_course_msg);
        // The child layout also holds a course_menu_more image, hidden on every bind.
        ImageView lock = (ImageView) view.findViewById(R.id.course_menu_more);
        lock.setVisibility(View.GONE);
        // Type 1 is live and 2 recorded; other types get no type-specific binding.
        switch (sonCourses.getType()) {
            case 1://直播
                videoCourseMsg.setVisibility(View.GONE);
                liveCourseMsgView.setVisibility(View.VISIBLE);
                titleSonView.setText(sonCourses.getName());
                setLeftMargin(courseSonContent, ToastUtil.dip2px(context, 14));
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleSonView
                        .getLayoutParams();
                int padding = ToastUtil.dip2px(context, 10);
                params.setMargins(padding, 0, 0, 0);
                titleSonView.setLayoutParams(params);
                // For a lesson not yet started no soon-to-start check is made: the second tag is
                // always hidden and the time uses the default color.
                if (sonCourses.getLive() == 0) {//直播未开始
                    remindView_1.setVisibility(View.VISIBLE);
                    remindView_2.setVisibility(View.GONE);
                    haveSeeTimeView.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) liveTimeView
                            .getLayoutParams();
                    params2.setMargins(ToastUtil.dip2px(context, 5), 0, 0, 0);
                    params.setMargins(padding, 0, 0, 0);
                    liveTimeView.setLayoutParams(params2);
                    liveTimeView.setText(sonCourses.getStartTime());
                    liveTimeView.setTextColor(context.getResources().getColor(R.color
                            .text_default));
                    setLeftMargin(liveMsgLayout, padding);
                } else if (sonCourses.getLive() == 1) {//直播中
                    remindView_1.setVisibility(View.GONE);
                    haveSeeTimeView.setVisibility(View.GONE);
                    remindView_2.setVisibility(View.VISIBLE);
                    remindView_2.setText("【直播中】");
                    remindView_2.setTextColor(context.getResources().getColor(R.color
                            .theme_color_default));
                    liveTimeView.setText(sonCourses.getStartTime());
                    liveTimeView.setTextColor(context.getResources().getColor(R.color
                            .text_default));
                    setLeftMargin(liveMsgLayout, padding);
                } else if (sonCourses.getLive() == 2) {//回看
                    remindView_1.setVisibility(View.GONE);
                    remindView_2.setVisibility(View.VISIBLE);
                    haveSeeTimeView.setVisibility(View.VISIBLE);
                    setLeftMargin(liveMsgLayout, padding);
                    remindView_2.setText("【回看】");
                    remindView_2.setTextColor(context.getResources().getColor(R.color
                            .text_default));
                    // Length is in seconds, so 125 shows as 共2分钟5秒，.
                    liveTimeView.setText("共" + sonCourses.getLength() / 60 + "分钟" +
                            sonCourses.getLength() % 60 + "秒，");
                    liveTimeView.setTextColor(context.getResources().getColor(R.color
                            .text_default));
                    // Progress is stored in milliseconds under video_progress plus the id; 95,000
                    // becomes 95 seconds, shown as 已学1分钟35秒.
                    long l = PreferenceHelper.getLong("video_progress"+sonCourses.getId(), 0l) / 1000;
                    haveSeeTimeView.setText("已学" + (l) / 60 + "分钟" + l % 60
                            + "秒");
                }else {
                    remindView_1.setVisibility(View.GONE);
                    remindView_2.setVisibility(View.VISIBLE);
                    haveSeeTimeView.setVisibility(View.GONE);
                    setLeftMargin(liveMsgLayout, padding);
                    remindView_2.setText("【已结束】");
                    remindView_2.setTextColor(context.getResources().getColor(R.color
                            .theme_color_default));
                    // Start time plus two days (172,800,000 ms); the shown text drops the first
                    // five characters and the last one of the formatted result.
                    String re = ToastUtil.millisToDate(ToastUtil.dateToMillis(sonCourses.getStartTime()) + 2 * 24 * 60 * 60* 1000);
                    liveTimeView.setText("预计可看时间："+re.substring(5,re.length()-1));
                    liveTimeView.setTextColor(context.getResources().getColor(R.color
                            .theme_color_default));
                }
                break;
            case 2://点播课程
                videoCourseMsg.setVisibility(View.VISIBLE);
                liveCourseMsgView.setVisibility(View.GONE);
                titleSonView.setText(sonCourses.getName());
                msgView.setText("共" + sonCourses.getLength() / 60 + "分钟" +
                        sonCourses.getLength() % 60 + "秒，");
                long l = PreferenceHelper.getLong("video_progress"+sonCourses.getId(), 0l) / 1000;
                // The finished-flag key joins video_progress_all, the lesson id and the current
                // user's id; a missing value (-1) or 0 shows learned time, a positive one shows
                // 已全部学习.
                if (PreferenceHelper.getInt("video_progress_all"+sonCourses.getId()
                        +App.getInstance().getCurrentUser().getUserId(), -1) <= 0) {
                    msgContentView.setText("已学" + (l) / 60 + "分钟" + l % 60
                            + "秒");
                } else {
                    msgContentView.setText("已全部学习");
                }
                break;
        }
        return view;
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads menuInfos while getGroupCount reads courseMenus, which is why the two lists must
        // line up by index.
        return menuInfos.get(groupPosition).getSonCourses().size();
    }
    @Override
    public Object getGroup(int groupPosition) {
        return courseMenus.get(groupPosition);
    }
    @Override
    public int getGroupCount() {
        return courseMenus.size();
    }
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup
            parent) {
        // Group views recycle freely because each call resets both the arrow and the title.
        if (convertView == null) {
            convertView = createTitleView();
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.course_menu_more);
        // The arrow follows the expanded state passed in by the list, not the CourseMenu's own
        // flag.
        if (isExpanded) {
            imageView.setImageResource(R.drawable.course_menu_xia);
        } else {
            imageView.setImageResource(R.drawable.course_menu_more);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.course_menu_title_group);
        textView.setText(courseMenus.get(groupPosition).getName());
        return convertView;
    }
    @Override
    public boolean hasStableIds() {
        return false;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    /**
     * Example for a group with 3 children: child 2 gives 2, the header pushed up; child 0 or 1
     * gives 1; the group row (childPosition -1) gives 0 when collapsed and 1 when expanded. The
     * last-child test runs first, so for an empty group the row itself (-1 equals 0 - 1) gives 2
     * whatever its expansion.
     */
    @Override
    public int getPinnedHeaderState(int groupPosition, int childPosition) {
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;//头部被顶起
        }
        if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
            return 0;//头部隐藏
        }
        return 1;//头部可见
    }
    @Override
    public void configurePinnedHeader(View header, int groupPosition, int childPosition, int
            alpha) {
        // Fills the shared header view with the group's title; the arrow and the alpha argument
        // are left as they are.
        String groupData = courseMenus.get(groupPosition).getName();
        TextView textView = (TextView) header.findViewById(R.id.course_menu_title_group);
        textView.setText(groupData);
    }
    @Override
    public void setHeaderState(int groupPosition, int state) {
        headerStates.put(groupPosition, state);
    }
    @Override
    public int getHeaderState(int groupPosition) {
        int state;
        // Gives the same result as SparseIntArray.get with its default of 0; the explicit check
        // just makes the missing-key case visible.
        if(headerStates.indexOfKey(groupPosition)>=0){//该key可能不存在，不存在时返回0
            state=headerStates.get(groupPosition);
        }else{
            state= 0;
        }
        return state;
    }

    /**
     * Sets the left margin to the given pixel value and zeroes the rest; the view must sit in a
     * LinearLayout.
     */
    private void setLeftMargin(LinearLayout liveMsgLayout, int dp) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) liveMsgLayout
                .getLayoutParams();
        int padding = ToastUtil.dip2px(context, 7);
        params.setMargins(dp, 0, 0, 0);
        liveMsgLayout.setLayoutParams(params);
    }

}
