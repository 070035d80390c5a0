/*
 * Renders each DownloadSonGoods as a download row whose layout depends on its error code, its
 * state string and its progress percentage. In-progress rows show a progress bar, a
 * downloaded-size label and a state label. Finished rows show duration, size and how long the user
 * has watched. Failed rows show red error text. Watched seconds are read from PreferenceHelper on
 * each bind. Taps on the action and delete areas go to the SonGoodsListener, which must be set
 * through setListener before the first tap.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.callback.SonGoodsListener;
import com.nordania.wnwd.model.DownloadSonGoods;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ViewHolder;

import java.util.List;

public class DownloadAdapter extends BaseListAdapter<DownloadSonGoods> {

    /**
     * Receives row taps; it stays null until setListener is called.
     */
    private SonGoodsListener listener;

    public DownloadAdapter(Context context, List<DownloadSonGoods> list, int layoutId) {
        super(context, list, layoutId);
    }

    public void setListener(SonGoodsListener listener) {
        this.listener = listener;
    }

    /**
     * Rounds half up to one decimal place by scaling by ten: 12.345 becomes 123.45, rounds to 123
     * and returns 12.3.
     */
    private double roundToOneDecimal(double num) {
        num *= 10;
        num = (double) Math.round(num);
        num /= 10;
        return num;
    }

    @Override
    public void convert(ViewHolder holder, final DownloadSonGoods item) {
        TextView title = holder.getView(R.id.dl_course_title_son);
        ProgressBar bar = holder.getView(R.id.progressbar);
        LinearLayout bars_layout = holder.getView(R.id.course_download_progress);
        LinearLayout message_layout = holder.getView(R.id.course_message);
        TextView length = holder.getView(R.id.course_length);
        TextView mbCount = holder.getView(R.id.course_mb);
        TextView downCount = holder.getView(R.id.download_count);
        TextView downloadState = holder.getView(R.id.download_state_tv);
        TextView seeTime = holder.getView(R.id.have_see_time);
        bar.setProgress(item.getProgress());
        String mb = item.getMbCount();
        if (mb == null) {
            downCount.setText("0M");
        } else {
            // getMbCount must be an integer followed by a two-character unit such as "250MB". The
            // last two characters are cut off before Long.parseLong, which throws on anything
            // else. With progress 37 and "250MB", 37 * 250 = 9250, divided by 100 gives 92.5, and
            // the label reads "92.5MB/250MB".
            long number = Long.parseLong(mb.substring(0,( mb.length()-2)));
            double haveDownloadNum = item.getProgress() * number;
            haveDownloadNum = roundToOneDecimal(haveDownloadNum / 100.0d);
            downCount.setText((haveDownloadNum + "MB/") + item.getMbCount());


        }
        final ImageView downImage = holder.getView(R.id.action_download);
        LinearLayout delete_tv = holder.getView(R.id.delete_download_layout);

        LinearLayout action_layout = holder.getView(R.id.action_download_layout);

        title.setText(item.getName());
        if (item.getErrorCode() == null || item.getErrorCode().equals("")) {
            // The color is reset on every bind because the error branch paints this same view red
            // and rows are reused.
            downloadState.setTextColor(context.getResources().getColor(R.color.text_default));
            // getDlState must be non-null here. The preparing and waiting states both display the
            // waiting icon and the waiting text.
            if (item.getDlState().equals("准备中")) { //准备中
                downImage.setVisibility(View.VISIBLE);
                downImage.setImageDrawable(context.getResources().getDrawable(R.drawable.download_wait));
                bars_layout.setVisibility(View.VISIBLE);
                message_layout.setVisibility(View.GONE);
                downloadState.setText("等候中");
            } else if (item.getDlState().equals("等候中")) { //等候中
                downImage.setVisibility(View.VISIBLE);
                downImage.setImageDrawable(context.getResources().getDrawable(R.drawable.download_wait));
                bars_layout.setVisibility(View.VISIBLE);
                message_layout.setVisibility(View.GONE);
                downloadState.setText("等候中");
            } else if (item.getDlState().equals("下载中")) {//下载中
                downImage.setVisibility(View.VISIBLE);
                downImage.setImageDrawable(context.getResources().getDrawable(R.drawable.downloading));
                bars_layout.setVisibility(View.VISIBLE);
                message_layout.setVisibility(View.GONE);
                downloadState.setText("下载中");
            } else if (item.getDlState().equals("暂停中") && item.getProgress() != 100) {//暂停中
                downImage.setVisibility(View.VISIBLE);
                downImage.setImageDrawable(context.getResources().getDrawable(R.drawable.download_stop));
                bars_layout.setVisibility(View.VISIBLE);
                message_layout.setVisibility(View.GONE);
                downloadState.setText("已暂停");
            } else if (item.getDlState().equals("下载完成") || item.getProgress() == 100) {//下载完成
                downImage.setVisibility(View.GONE);
                bars_layout.setVisibility(View.GONE);
                message_layout.setVisibility(View.VISIBLE);
                length.setText(item.getLength() / 60 + "分钟");
                mbCount.setText(item.getMbCount());
                // Watched time is stored in seconds under the key getVid() + getShopId(). For
                // example, 125 shows as 2 minutes 5 seconds, while 0 or a missing key shows the
                // not-studied text.
                int number = PreferenceHelper.getInt(item.getVid() + item.getShopId(), 0);
                if (number > 0) {
                    int min = number / 60;
                    int sec = number % 60;
                    seeTime.setText("已学习" + min + "分钟" + sec + "秒");
                } else {
                    seeTime.setText("未学习");
                }

            }
        }else{
            if (item.getDlState().equals("下载完成") || item.getProgress() == 100) {//下载完成
            downImage.setVisibility(View.GONE);
            bars_layout.setVisibility(View.GONE);
            message_layout.setVisibility(View.VISIBLE);
            length.setText(item.getLength() / 60 + "分钟");
            mbCount.setText(item.getMbCount());
            // This branch reads the watched seconds keyed on getVid() alone, unlike the error-free
            // branch above.
            int number = PreferenceHelper.getInt(item.getVid(), 0);
            if (number > 0) {
                int min = number / 60;
                int sec = number % 60;
                seeTime.setText("已学习" + min + "分钟" + sec + "秒");
            } else {
                seeTime.setText("未学习");
            }

        }else{
                downImage.setVisibility(View.VISIBLE);
                bars_layout.setVisibility(View.VISIBLE);
                downImage.setImageDrawable(context.getResources().getDrawable(R.drawable.download_stop));
                message_layout.setVisibility(View.GONE);
                // Error code 4110 or the storage text maps to the storage-full message. Codes
                // 4102, 401 and 4014 map to the network message, and anything else maps to a retry
                // prompt. All three use the red text color.
                if (item.getErrorCode().equals("4110") || item.getErrorCode().equals("存储空间不足")) {
                    downloadState.setText("下载失败，存储空间不足！");
                    downloadState.setTextColor(context.getResources().getColor(R.color.text_red));
                } else if (item.getErrorCode().equals("4102") || item.getErrorCode().equals("401") || item.getErrorCode().equals("4014")) {
                    downloadState.setText("网络不可用！");
                    downloadState.setTextColor(context.getResources().getColor(R.color.text_red));
                } else {
                    downloadState.setText("未知错误，点击开始重试");
                    downloadState.setTextColor(context.getResources().getColor(R.color.text_red));
                }
        }
        }

        // Both listeners capture this bind's item, so a tap reports the item the row was last
        // bound to. listener must be non-null when either area is tapped.
        action_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSonGoodsImage(item, downImage);
            }
        });

        delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSonGoodsClick(item);
            }
        });


    }
}
