/*
 * Binds one course row from a Goods item: the title, a date range for live courses, a learner
 * count, a price or free label, a rounded cover image, a card marker and a level badge. formatDate
 * turns a date-time string into a dotted date for the live-course range.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.util.RoundedCornersTransformation;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.util.ViewHolder;

import java.util.List;

/**
 * 课程adapter
 */
public class CourseAdapter extends BaseListAdapter<Goods> {

    public CourseAdapter(Context context, List<Goods> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, Goods goods) {
        goods.getTeachers().size();
        TextView titleView = (TextView) holder.getView(R.id.home_page_course_title);
        LinearLayout playTimeLayout = (LinearLayout) holder.getView(R.id.live_course_play_time_layout);
        TextView playTimeView = (TextView) holder.getView(R.id.live_course_play_time);
        LinearLayout titleLayout = (LinearLayout) holder.getView(R.id.title_layout);
        ImageView courseIcon = (ImageView) holder.getView(R.id.course_icon);
        ImageView courseVip = (ImageView) holder.getView(R.id.course_vip);
        ImageView courseCard = (ImageView) holder.getView(R.id.course_card);
        TextView coursePrice = (TextView) holder.getView(R.id.home_page_course_price);
        TextView haveBuyCount = (TextView) holder.getView(R.id.have_buy_count);
        TextView courseStopSellTime = (TextView) holder.getView(R.id.course_stop_sell_time);
        TextView textViewTingShou = (TextView) holder.getView(R.id.text_view_tingshou);

        titleView.setText(goods.getItemName());

        //设置播放时间
        if (goods.getType() == 1) { //直播
            // Only type 1 items show a range, and only when both start and end are present; every
            // other case hides the view so a recycled row does not keep an old range.
            if (goods.getStartTime() != null && goods.getEndTime() != null) {
                playTimeView.setVisibility(View.VISIBLE);
                playTimeView.setText(formatDate(goods.getStartTime()) + "-" + formatDate(goods.getEndTime()));
            } else {
                playTimeView.setVisibility(View.GONE);
            }
        } else {
            playTimeView.setVisibility(View.GONE);
        }
        // The learner count is the item's total sales followed by the learners suffix.
        haveBuyCount.setText(goods.getTotalSale() + "人学习");
        //设置价格
        if (goods.getNewPrice() > 0) {
            // A positive new price shows with the yuan sign in the red theme color; zero or below
            // shows the free label in its own color.
            coursePrice.setText("￥" + goods.getNewPrice());
            coursePrice.setTextColor(context.getResources().getColor(R.color.theme_color_red));
        } else {
            coursePrice.setText("免费");
            coursePrice.setTextColor(context.getResources().getColor(R.color.course_menu_free));
        }
        //设置图片
        if (goods.getIcon() != null) {
            // With an icon, the cover gets corners rounded by 1dp; a null icon is still passed to
            // Glide, just without the transform.
            Glide.with(context).load(goods.getIcon())
                    .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransformation(context, ToastUtil.dip2px(context, 1.0F))})
                    .into(courseIcon);
        } else {
            Glide.with(context).load(goods.getIcon()).into(courseIcon);
        }
        //设置curse card
        if (goods.getCards() == null || goods.getCards().length() == 0) {
            // The card marker shows only when the cards string is non-null and non-empty.
            courseCard.setVisibility(View.GONE);
        } else {
            courseCard.setVisibility(View.VISIBLE);
        }
        //设置vip
        courseVip.setVisibility(View.VISIBLE);
        // The badge is made visible first because a recycled row may have hidden it; levels 1 to 9
        // pick the matching badge, and any other level hides it again.
        switch (goods.getLevel()) {
            case 1:
                courseVip.setImageResource(R.drawable.course_v1);
                break;
            case 2:
                courseVip.setImageResource(R.drawable.course_v2);
                break;
            case 3:
                courseVip.setImageResource(R.drawable.course_v3);
                break;
            case 4:
                courseVip.setImageResource(R.drawable.course_v4);
                break;
            case 5:
                courseVip.setImageResource(R.drawable.course_v5);
                break;
            case 6:
                courseVip.setImageResource(R.drawable.course_v6);
                break;
            case 7:
                courseVip.setImageResource(R.drawable.course_v7);
                break;
            case 8:
                courseVip.setImageResource(R.drawable.course_v8);
                break;
            case 9:
                courseVip.setImageResource(R.drawable.course_v9);
                break;
            default: //取消显示
                courseVip.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Keeps only the part before the first space and, if that part has exactly three
     * dash-separated pieces, joins them with dots, so yyyy-MM-dd HH:mm becomes yyyy.MM.dd. A date
     * part of any other shape is returned as is, and a string of only spaces splits to nothing and
     * gives an empty string.
     */
    private String formatDate(String date) {
        String time = "";
        String[] times = date.split(" ");
        if (times.length > 0) {
            String[] ymds = times[0].split("-");
            if (ymds.length == 3) {
                time = ymds[0] + "." + ymds[1] + "." + ymds[2];
            } else {
                time = times[0];
            }
        }
        return time;
    }

    /**
     * Sets the left margin to the given dp value and the top margin to 10dp, and clears the right
     * and bottom margins; the layout must already carry LinearLayout parameters.
     */
    private void setLayoutMargins(LinearLayout layout, int left) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.setMargins(ToastUtil.dip2px(context, (float) left), ToastUtil.dip2px(context, 10), 0, 0);
        layout.setLayoutParams(params);
    }

}
