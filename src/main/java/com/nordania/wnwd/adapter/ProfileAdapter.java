/*
 * Shows a user's profile as rows of title and value, where each data string is a row index such as
 * "0" to "13". The index picks the title from the profile_items string array and the value from
 * the ProfileEntity, and an empty value shows "未设置". setProfile swaps the profile without
 * notifying the list.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.model.ProfileEntity;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.util.ViewHolder;

import java.util.Arrays;
import java.util.List;

public class ProfileAdapter extends BaseListAdapter<String> {

    private List<String> profileItems;
    private ProfileEntity profile;

    /**
     * initItems runs after the base constructor, so the inherited context is ready for reading
     * resources.
     */
    public ProfileAdapter(Context context, List datas, int layoutId, ProfileEntity profile) {
        super(context, datas, layoutId);
        this.profile = profile;
        this.initItems();
    }

    /**
     * Maps a row index to text: 0 is the nickname, 1 the about-me text, 3 the birthday, 4 the
     * email, and 6 to 13 the source, first-choice, second-choice and accepted college and major
     * names. An index not matched by any case gives "".
     */
    private String getItemText(int position) {
        switch (position) {
            case 0:
                return profile.getNickName();
            case 1:
                return profile.getAboutMe();
            case 2:
                // Gender 0 reads "未设置", 1 reads "女" and 2 reads "男".
                if (profile.getGender()==null) return "未设置";
                int gender = profile.getGender();
                switch (gender) {
                    case 0: return "未设置";
                    case 1: return "女";
                    case 2: return "男";
                }
            case 3:
                return profile.getBirthday();
            case 4:
                return profile.getUserEmail();
            case 5:
                // A null user type gives "", which convert then shows as "未设置". A type outside 0
                // to 3 shows the source college name.
                if (profile.getUserType()==null) return "";
                //用户类型：0未设置,1应届,2往届,3已上岸
                int userType = profile.getUserType();
                switch (userType) {
                    case 0: return "未设置";
                    case 1: return "应届";
                    case 2: return "往届";
                    case 3: return "已上岸";
                    default: return profile.getSourceCollegeName();
                }
            case 6:
                return profile.getSourceCollegeName();
            case 7:
                return profile.getSourceMajorName();
            case 8:
                return profile.getFirstCollegeName();
            case 9:
                return profile.getFirstMajorName();
            case 10:
                return profile.getSecondCollegeName();
            case 11:
                return profile.getSecondMajorName();
            case 12:
                return profile.getAcceptedCollegeName();
            case 13:
                return profile.getAcceptedMajorName();
            default: return "";
        }

    }

    private void initItems() {
        profileItems = Arrays.asList(context.getResources().getStringArray(R.array.profile_items));

    }

    @Override
    public void convert(ViewHolder holder, String s) {
        TextView title = (TextView)holder.getView(R.id.tv_profile_title);
        TextView text = (TextView)holder.getView(R.id.tv_profile_content);
        // Example: "5" takes the sixth title and, for user type 1, shows "应届".
        title.setText(profileItems.get(Integer.valueOf(s)));
        if (ToastUtil.isNotEmpty(getItemText(Integer.valueOf(s)))) {
            text.setText(getItemText(Integer.valueOf(s)));
        } else {
            text.setText("未设置");
        }
    }

    /** 设置Profile内容*/
    public void setProfile(ProfileEntity profile) {
        this.profile = profile;
    }

    /** 获取Profile内容*/
    public ProfileEntity getProfile() {
        return profile;
    }
}
