/*
 * Lists profile fields, each row keyed by a string index that selects a title from the
 * profile_items array and a type from profile_item_types. Type 1 rows show an EditText prefilled
 * from the ProfileEntity and forward every edit to the registered ValueChangeListener; other rows
 * show read-only text. collectProfile copies map entries 0 and 4 from valueMap back onto the same
 * profile object that the rows read from.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordania.wnwd.R;
import com.nordania.wnwd.model.ProfileEntity;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.ToastUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MyProfileEditListAdapter extends BaseAdapter {

    private ProfileEntity profile;
    private Context context;
    private List<String> profileTitles;
    /**
     * Each entry is a decimal string index into the title, type and value tables; e.g. "2" picks
     * the third title, the third type and the gender value.
     */
    List<String> dataList;

    /**
     * Keyed by the same indexes as dataList; collectProfile reads only keys 0 and 4.
     */
    HashMap<Integer, String> valueMap = new HashMap<>();
    private EditText contentEdit;
    private EditText secondEdit;

    /**
     * The row layout passed in must contain tv_profile_title, tv_profile_content and
     * et_profile_content, because getView uses them without null checks.
     */
    int layoutId;
    private int mode;

    /**
     * dataList is a raw List, but getItem returns its entries as String, so it must hold numeric
     * strings.
     */
    public MyProfileEditListAdapter(Context context, List dataList, int layoutId, ProfileEntity profile) {
        this.dataList = dataList;
        this.context = context;
        this.profile = profile;
        this.layoutId = layoutId;
        loadTitles();
    }

    private void loadTitles() {
        String[] strings = context.getResources().getStringArray(R.array.profile_items);
        profileTitles = Arrays.asList(strings);
    }

    /**
     * position here is the parsed key, not the adapter row. The array is reloaded on every call,
     * and a non-numeric entry throws NumberFormatException.
     */
    public int getItemType(int position) {
        return Integer.valueOf(context.getResources().getStringArray(R.array.profile_item_types)[position]);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public String getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final String key = getItem(position);
        final EditText editView;
        // A new row is inflated each time and the recycled view is ignored, so each call attaches
        // a fresh TextWatcher to a fresh EditText.
        View layout = LayoutInflater.from(context).inflate(layoutId, null);
        TextView titleView = (TextView) layout.findViewById(R.id.tv_profile_title);
        TextView contentView = (TextView) layout.findViewById(R.id.tv_profile_content);
        editView = (EditText) layout.findViewById(R.id.et_profile_content);
        editView.setSingleLine();

        titleView.setText(profileTitles.get(Integer.valueOf(key)));
        if (getItemType(Integer.valueOf(key)) == 1) {
            editView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            // A blank value leaves the field empty and shows the hint instead.
            if (ToastUtil.isNotBlank(getFieldValue(Integer.valueOf(key)))) {
                editView.setText(getFieldValue(Integer.valueOf(key)));
            } else {
                editView.setHint("未设置");
            }
            editView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Fires after every edit, including each typed character, passing the row's
                    // key and the full current text.
                    if (changeListener != null) {
                        changeListener.onValueChanged(Integer.valueOf(key), s.toString());
                        Logger.debug("tester", "key = " + Integer.valueOf(key) + " s.toString() = " + s.toString());
                    }
                }
            });
        } else {
            contentView.setVisibility(View.VISIBLE);
            editView.setVisibility(View.GONE);
            if (ToastUtil.isNotBlank(getFieldValue(Integer.valueOf(key))))
                contentView.setText(getFieldValue(Integer.valueOf(key)));
            else
                contentView.setHint("未设置");
        }
        return layout;
    }

    /**
     * Maps a key to display text from profile: 0 nickname, 1 about-me, 2 gender, 3 birthday, 4
     * user type, 5 school, and "" for any other key. Gender and user type are integer codes: null
     * gives "", 0 gives the unset label, and an unlisted code gives "". E.g. gender 2 yields "男".
     */
    private String getFieldValue(int key) {
        String value;
        switch (key) {
            case 0:
                value = profile.getNickName();
                break;
            case 1:
                value = profile.getAboutMe();
                break;
            case 2:
                if (profile.getGender() == null) {
                    value = "";
                } else {
                    int genderType = profile.getGender();
                    value = genderType == 0 ? "未设置" :
                            (genderType == 1 ? "女" :
                                    (genderType == 2 ? "男" : ""));
                }
                break;
            case 3:
                value = profile.getBirthday();
                break;
            case 4:
                if (profile.getUserType() == null) {
                    value = "";
                } else {
                    int userType = profile.getUserType();
                    value = userType == 0 ? "未设置" :
                            (userType == 1 ? "大专" :
                                    (userType == 2 ? "本科" :
                                            (userType == 3 ? "硕士研究生" :
                                                    (userType == 4 ? "博士研究生" :
                                                            (userType == 5 ? "教授" :
                                                                    (userType == 6 ? "其他" : ""))))));
                }
                break;
            case 5:
                value = profile.getSchool();
                break;
            default:
                value = "";
                break;
        }
        return value;
    }

    public void setProfile(ProfileEntity profile) {
        this.profile = profile;
    }

    /**
     * Mutates and returns the adapter's own ProfileEntity. The nickname comes from key 0 and the
     * email from key 4, and a missing or blank entry sets that field to null.
     */
    public ProfileEntity collectProfile() {
        ProfileEntity profile = getProfile();
        if(ToastUtil.isNotBlank(valueMap.get(0))){
            profile.setNickName(valueMap.get(0));
        } else {
            profile.setNickName(null);
        }
        Logger.debug("tester", "hashMap.get(0) = " + valueMap.get(0));
        if(ToastUtil.isNotBlank(valueMap.get(4))) {
            profile.setUserEmail(valueMap.get(4));
        } else {
            profile.setUserEmail(null);
        }
        return profile;
    }

    public ProfileEntity getProfile() {
        return profile;
    }

    public void setChangeListener(ValueChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Set through setChangeListener; while null, edits are not reported.
     */
    private ValueChangeListener changeListener;

    public interface ValueChangeListener {
        void onValueChanged(int key, String value);
    }

    /**
     * getView looks its views up directly and does not create this holder.
     */
    class ViewHolder {
        @BindView(R.id.tv_profile_title)
        TextView tvProfileTitle;
        @BindView(R.id.tv_profile_content)
        TextView tvProfileContent;
        @BindView(R.id.et_profile_content)
        TextView etProfileContent;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
