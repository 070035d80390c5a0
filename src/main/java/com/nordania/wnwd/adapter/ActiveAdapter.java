/*
 * Binds each activity entry in a list row owned by a class content screen: an icon chosen by type,
 * the name, question and answer counts, a credit value and a status tag. The viewer's member type
 * decides whether the row's action area shows. Tapping that area opens or closes the hosting
 * activity's bottom popup and flips the arrow image. setMember must be called before the list
 * binds any row, because every bind reads the member's type.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.model.ActiveInfo;
import com.nordania.wnwd.model.MemberInfo;
import com.nordania.wnwd.ui.courseclass.ClassContentActivity;
import com.nordania.wnwd.util.ViewHolder;

import java.util.List;

/**
 * 活动适配器
 */
public class ActiveAdapter extends BaseListAdapter<ActiveInfo> {
    /**
     * Member whose type decides the action area; it is set through setMember and read on every
     * bind.
     */
    private MemberInfo member;

    public ActiveAdapter(Context context, List<ActiveInfo> active_list, int layoutId) {
        super(context, active_list, layoutId);
    }

    public void setMember(MemberInfo member) {
        this.member = member;
    }

    @Override
    public void convert(ViewHolder holder, final ActiveInfo activeInfo) {
        LinearLayout action_layout = (LinearLayout) holder.getView(R.id.active_setting_action);
        final ImageView hePicture = (ImageView) holder.getView(R.id.setting_img);//活动操作箭头图片
        ImageView item_img = (ImageView) holder.getView(R.id.active_img);//活动icon


        // Types 1 and 2 pick one of two icons; any other type leaves the image view as it was.
        if (activeInfo.getType()==1){
            item_img.setImageResource(R.drawable.active_info_item);
        }else if (activeInfo.getType()==2){
            item_img.setImageResource(R.drawable.active_info_item2);
        }

        // Only member types 1 and 5 get the action area; every other type has it removed from the
        // layout with GONE.
        if (member.getType().intValue() == 1 || member.getType().intValue() == 5) {
            action_layout.setVisibility(View.VISIBLE);
        } else {
            action_layout.setVisibility(View.GONE);
        }

        // The arrow is reset to the down image on each bind, so a recycled row never keeps the up
        // arrow from an earlier popup.
        hePicture.setImageDrawable(context.getResources().getDrawable(R.drawable.class_xia));
        action_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter's context must be a ClassContentActivity, since the click casts it.
                // With no popup yet, the activity is asked to show one and the arrow is left
                // alone. Otherwise a showing popup is dismissed with the arrow set down, and a
                // hidden one is shown again with the arrow set up.
                ClassContentActivity act = (ClassContentActivity) context;
                if (act.bottomPopup==null){
                    act.showActivePopup(activeInfo);
                }else {
                    PopupWindow popup = act.bottomPopup;
                    if (popup.isShowing()){
                        popup.dismiss();
                        hePicture.setImageDrawable(context.getResources().getDrawable(R.drawable.class_xia));
                    }else {
                        act.showActivePopup(activeInfo);
                        hePicture.setImageDrawable(context.getResources().getDrawable(R.drawable.class_shang));
                    }
                }
            }
        });
        TextView title = holder.getView(R.id.active_name);
        title.setText(activeInfo.getName().toString());

        TextView count = holder.getView(R.id.active_item_count);
        TextView score = holder.getView(R.id.active_experience);
        // Example: 10 items and 3 users give "共10道题目，3人作答".
        count.setText("共" + activeInfo.getItemCount() + "道题目，" + activeInfo.getUserCount() + "人作答");
        score.setText(activeInfo.getExperience() + "学分");

        TextView tag_info = holder.getView(R.id.active_tag_tv);
        ImageView tag_picture = holder.getView(R.id.active_tag_img);
        // Status 0, 1 and 2 map to not started, in progress and finished; any other value leaves
        // the tag image and text unchanged.
        if (activeInfo.getStatus() == 0) {
            tag_picture.setImageDrawable(context.getResources().getDrawable(R.drawable.active_have_no_action));
            tag_info.setText("未开始");
        } else if (activeInfo.getStatus() == 1) {
            tag_picture.setImageDrawable(context.getResources().getDrawable(R.drawable.active_have_going));
            tag_info.setText("进行中");
        } else if (activeInfo.getStatus() == 2) {
            tag_picture.setImageDrawable(context.getResources().getDrawable(R.drawable.active_have_finish));
            tag_info.setText("已结束");
        }
    }
}
