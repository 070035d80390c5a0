/*
 * Binds Goods entries into course cards through BaseListAdapter's convert callback. Each card gets
 * a title, a live time range, a price, a learner count, a cover image, a card badge and a level
 * badge. Each bind sets the visibility of the time, card and level views, so a recycled card shows
 * none of them stale. formatDate trims each live timestamp to its dotted date part before the
 * range is shown.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.util.RoundedCornersTransformation;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.util.ViewHolder;

import java.util.List;

public class GoodsAdapter extends BaseListAdapter<Goods>{
    public GoodsAdapter(Context context, List<Goods> datas, int layoutRes) {
        super(context, datas, layoutRes);
    }

    @Override
    public void convert(ViewHolder holder, Goods data) {
        TextView courseTitle = holder.getView(R.id.home_page_course_title);
        courseTitle.setText(data.getItemName());
        TextView playTime = holder.getView(R.id.live_course_play_time);//直播时间
        LinearLayout titleLayout = holder.getView(R.id.title_layout);
        // Only type 1 items show a time range, and only when both start and end are present, since
        // formatDate would throw on null.
        if(data.getType()==1){
            if(data.getStartTime()==null||data.getEndTime()==null){
                playTime.setVisibility(View.GONE);
            }else {
                playTime.setVisibility(View.VISIBLE);
                //直播课程(显示直播时间)
                String start = data.getStartTime();
                start = formatDate(start);
                String endTime = data.getEndTime();
                endTime = formatDate(endTime);
                playTime.setText(start+"-"+endTime);
            }
        }else {
            playTime.setVisibility(View.GONE);
        }
        TextView coursePrice = holder.getView(R.id.home_page_course_price);
        //有价格时显示红色价格，否则显示“免费”
        if (data.getNewPrice() > 0) {
            coursePrice.setText("￥" + data.getNewPrice());
            coursePrice.setTextColor(context.getResources().getColor(R.color.theme_color_red));
        }else {
            coursePrice.setText("免费");
            coursePrice.setTextColor(context.getResources().getColor(R.color.course_menu_free));
        }
        TextView havePeople = holder.getView(R.id.have_buy_count);
        ImageView courseIcon = holder.getView(R.id.course_icon);
        havePeople.setText(data.getTotalSale() + "人学习");
        // With an icon, Glide applies RoundedCornersTransformation with dip2px of 1dp as its size
        // argument; without one the load runs with no transform.
        if (data.getIcon() != null) {
            com.bumptech.glide.Glide.with(context).load(data.getIcon()).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransformation(context,
                    ToastUtil.dip2px(context, 1f))}).into(courseIcon);
        } else {
            com.bumptech.glide.Glide.with(context).load(data.getIcon()).into(courseIcon);
        }
        ImageView courseCard = holder.getView(R.id.course_card);
        // A null or empty cards string hides the card badge.
        if (data.getCards() == null || data.getCards().length() == 0) {
            courseCard.setVisibility(View.GONE);
        } else {
            courseCard.setVisibility(View.VISIBLE);
        }
        ImageView courseVip = holder.getView(R.id.course_vip);
        courseVip.setVisibility(View.VISIBLE);
        // Levels 1 to 9 each pick their own badge; any other value, 0 included, hides it.
        switch (data.getLevel()) {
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
            default:
                courseVip.setVisibility(View.GONE);
        }
    }


    /**
     * Sets the left margin from dp and a fixed top margin of 10dp, both converted with dip2px, and
     * clears right and bottom.
     */
    private void setLeftMargin(LinearLayout liveMsgLayout, int dp) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) liveMsgLayout
                .getLayoutParams();
        params.setMargins(ToastUtil.dip2px(context, dp), ToastUtil.dip2px(context, 10), 0, 0);
        liveMsgLayout.setLayoutParams(params);
    }

    /**
     * 截取日期
     */
    private String formatDate(String oldDate){
        // Example: "A-B-C rest" becomes "A.B.C"; a date part without exactly three dash-separated
        // pieces is returned as is, and an empty input returns empty.
        String newDate = "";
        String[] dates = oldDate.split(" ");
        // split drops trailing empty strings, so an input of only spaces yields no pieces and the
        // result stays empty.
        if(dates.length>0){
            newDate = dates[0];
            String[] times = newDate.split("-");
            if(times.length==3){
                newDate = times[0]+"."+times[1]+"."+times[2];
            }
        }
        return newDate;
    }
}
