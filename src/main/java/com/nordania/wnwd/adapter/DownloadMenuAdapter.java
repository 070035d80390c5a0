/*
 * Shows a course's menu entries for choosing downloads. Entries with a positive length are
 * selectable lesson rows, and all others are section titles. setMenus swaps in a new list and
 * refreshes the view. getView picks one of two layouts per entry, draws the check icon from the
 * downloaded and selected flags, and shows the length in seconds or in whole minutes.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.model.CourseMenu;
import com.nordania.wnwd.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DownloadMenuAdapter extends BaseAdapter {

    private List<CourseMenu> menus = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    /**
     * The two ids 0 and 1 must stay below VIEW_TYPE_COUNT.
     */
    private final int TYPE_TITLE = 1;
    private final int TYPE_ITEM = 0;
    private final int VIEW_TYPE_COUNT = 2;

    public DownloadMenuAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List<CourseMenu> getMenus() {
        return menus;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
        if (menus == null) {
            return 0;
        }
        return menus.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A length of zero or less makes the entry a title row.
        if (menus.get(position).getLength() > 0) {
            return TYPE_ITEM;
        }
        return TYPE_TITLE;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public CourseMenu getItem(int i) {
        return menus.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final CourseMenu menu = menus.get(position);
        int type = getItemViewType(position);

        DownloadItemHolder itemHolder = null;
        TitleHolder titleHolder = null;

        if (convertView == null) {
            type = getItemViewType(position);
            if (type == TYPE_ITEM) {
                convertView = inflater.inflate(R.layout.list_item_add_download, viewGroup, false);
                itemHolder = new DownloadItemHolder(convertView);
                convertView.setTag(itemHolder);
            } else if (type == TYPE_TITLE) {
                convertView = inflater.inflate(R.layout.list_item_title_download, viewGroup, false);
                titleHolder = new TitleHolder(convertView);
                convertView.setTag(titleHolder);
            }
        } else {
            type = getItemViewType(position);
            if (type == TYPE_ITEM) {
                itemHolder = (DownloadItemHolder) convertView.getTag();
            } else if (type == TYPE_TITLE) {
                titleHolder = (TitleHolder) convertView.getTag();
            }
        }
        type = getItemViewType(position);
        if (type == TYPE_ITEM) {
            // A downloaded entry always shows the downloaded icon at an 18 margin, whatever its
            // selected flag. Other entries use a 15 margin, with a selected or unselected icon.
            if (menu.getDownload()) {
                itemHolder.checkIcon.setBackgroundResource(R.drawable.have_download);
                setLeftMargin(itemHolder.checkIcon, 18);
            } else {
                setLeftMargin(itemHolder.checkIcon, 15);
                if (menu.getSelected()) {
                    itemHolder.checkIcon.setBackgroundResource(R.drawable.download_selected);
                } else {
                    itemHolder.checkIcon.setBackgroundResource(R.drawable.cartnc02);
                }
            }

            itemHolder.nameText.setText(menu.getName());
            // Under a minute shows seconds. Otherwise whole minutes are shown with the remainder
            // dropped, so 45 gives "45秒", 60 gives "1分钟" and 125 gives "2分钟".
            if (menu.getLength() < 60) {
                itemHolder.lengthText.setText(menu.getLength() + "秒");
            } else {
                int minutes = menu.getLength() / 60;
                itemHolder.lengthText.setText(minutes + "分钟");
            }
        } else if (type == TYPE_TITLE) {
            titleHolder.titleText.setText(menu.getName().toString());
        }
        return convertView;
    }

    /**
     * Keeps the caller's list object itself, so getMenus returns that same list, and then redraws
     * the rows.
     */
    public void setMenus(List<CourseMenu> menus) {
        this.menus = menus;
        notifyDataSetChanged();
    }

    /**
     * 设置左边距离
     */
    private void setLeftMargin(ImageView im, int margin) {
        // The cast requires the icon's parent to be a LinearLayout. The margin is passed to
        // ToastUtil.dpToPx before use.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) im.getLayoutParams();
        params.setMargins(ToastUtil.dpToPx(context, (float) margin), 0, 0, 0);
        im.setLayoutParams(params);
    }


    class DownloadItemHolder {
        ImageView checkIcon;
        TextView nameText;
        TextView lengthText;

        public DownloadItemHolder(View view) {
            checkIcon = (ImageView) view.findViewById(R.id.im_check_download);
            nameText = (TextView) view.findViewById(R.id.download_name);
            lengthText = (TextView) view.findViewById(R.id.download_length);
        }
    }

    class TitleHolder {
        TextView titleText;

        public TitleHolder(View view) {
            // The title layout reuses the download_name id for its single text view.
            titleText = (TextView) view.findViewById(R.id.download_name);
        }
    }
}
