/*
 * Fills one course-sale row from a Goods: its title, a date shown only for type 1 goods, a price
 * or free label, the sales count, days left until sale stops, and up to three teacher names and
 * avatars. bindView reads every view through the ViewHolder and the context held by
 * BaseListAdapter. It uses ToastUtil for the day count and dp conversion. getTeacherDisplayName
 * trims teacher names, and loadHeadImage hands avatar URLs to Universal Image Loader with
 * DefaultImageOptions. startPage opens another activity from the adapter's context.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.model.Teacher;
import com.nordania.wnwd.util.DefaultImageOptions;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.util.ViewHolder;

import java.util.List;

public class CourseGoodsAdapter extends BaseListAdapter<Goods> {

    public CourseGoodsAdapter(Context context, List<Goods> list, int resId) {
        super(context, list, resId);
    }

    @Override
    public void bindView(ViewHolder helper, Goods goods) {
        // getTeachers must not return null; its size picks how many of the three teacher slots are
        // shown below.
        List<Teacher> teachers = goods.getTeachers();
        int teacherSize = teachers.size();

        ((TextView)helper.getView(R.id.home_page_course_title)).setText(goods.getItemName());
        LinearLayout liveLayout = (LinearLayout) helper.getView(R.id.live_course_play_time_layout);
        TextView liveTime = (TextView) helper.getView(R.id.live_course_play_time);

        LinearLayout titleContent = (LinearLayout)helper.getView(R.id.title_layout);

        // Type 1 shows the date layout with only the part of getValidDate before the first space,
        // i.e. the date without its time of day; other types hide it with GONE.
        if (goods.getType() == 1) {
            liveLayout.setVisibility(View.VISIBLE);
            liveTime.setText(goods.getValidDate().split(" ")[0]);
        } else {
            liveLayout.setVisibility(View.GONE);
        }

        // The date text is written for every goods type, so getValidDate must be non-null and
        // contain text even when the layout is hidden.
        liveTime.setText(goods.getValidDate().split(" ")[0]);

        // 设置课程价格
        TextView priceText = (TextView) helper.getView(R.id.home_page_course_price);
        // A price above zero is shown with a "￥" prefix in the theme colour; zero or a negative
        // price shows "免费" in the free colour.
        if (goods.getNewPrice() > 0) {
            priceText.setText("￥" + goods.getNewPrice());
            priceText.setTextColor(context.getResources().getColor(R.color.theme_color_default));
        } else {
            priceText.setText("免费");
            priceText.setTextColor(context.getResources().getColor(R.color.course_menu_free));
        }

        TextView buyCount = (TextView) helper.getView(R.id.have_buy_count);
        buyCount.setText(goods.getTotalSale() + "人已购");

        TextView stopSellTime = (TextView) helper.getView(R.id.course_stop_sell_time);
        TextView ll_tingshou = (TextView) helper.getView(R.id.text_view_tingshou);
        // daysUntil gives a fractional day count. Negative means sale has ended: the label is
        // hidden with INVISIBLE, so it keeps its space, and the text says "已停售". A value strictly
        // between 0 and 1, e.g. 0.3, shows "1天" so a partial day never reads as zero. Anything
        // else is rounded, e.g. 2.4 gives "2天" and 2.6 gives "3天"; exactly 0 lands here and shows
        // "0天".
        float days = ToastUtil.daysUntil(goods.getValidDate());
        if (days < 0) {
            ll_tingshou.setVisibility(View.INVISIBLE);
            stopSellTime.setText("已停售");
        } else if (days > 0 && days < 1) {
            stopSellTime.setText("1天");
            ll_tingshou.setVisibility(View.VISIBLE);
        } else {
            stopSellTime.setText(Math.round(days) + "天");
            ll_tingshou.setVisibility(View.VISIBLE);
        }

        TextView teacherName1 = (TextView) helper.getView(R.id.course_teacher_name1);
        TextView teacherName2 = (TextView) helper.getView(R.id.course_teacher_name2);
        TextView teacherName3 = (TextView) helper.getView(R.id.course_teacher_name3);

        ImageView teacherPic1 = (ImageView) helper.getView(R.id.course_teacher_pic1);
        ImageView teacherPic2 = (ImageView) helper.getView(R.id.course_teacher_pic2);
        ImageView teacherPic3 = (ImageView) helper.getView(R.id.course_teacher_pic3);

        LinearLayout teacher1_info = (LinearLayout) helper.getView(R.id.course_teacher1_info);
        LinearLayout teacher2_info = (LinearLayout) helper.getView(R.id.course_teacher2_info);
        LinearLayout teacher3_info = (LinearLayout) helper.getView(R.id.course_teacher3_info);

        // Slots are filled in order from the list. With more than three teachers only the first
        // three are shown. Hidden slots use INVISIBLE so the row width stays the same whatever the
        // count.
        if (teacherSize == 0) {
            teacher1_info.setVisibility(View.INVISIBLE);
            teacher2_info.setVisibility(View.INVISIBLE);
            teacher3_info.setVisibility(View.INVISIBLE);
        } else if (teacherSize == 1) {
            teacher1_info.setVisibility(View.VISIBLE);
            teacher2_info.setVisibility(View.INVISIBLE);
            teacher3_info.setVisibility(View.INVISIBLE);

            teacherName1.setText(getTeacherDisplayName(teachers.get(0)));
            loadHeadImage(teacherPic1, teachers.get(0).getHeadPicture());
        } else if (teacherSize ==2) {
            teacher1_info.setVisibility(View.VISIBLE);
            teacher2_info.setVisibility(View.VISIBLE);
            teacher3_info.setVisibility(View.INVISIBLE);

            teacherName1.setText(getTeacherDisplayName(teachers.get(0)));
            loadHeadImage(teacherPic1, teachers.get(0).getHeadPicture());

            teacherName2.setText(getTeacherDisplayName(teachers.get(1)));
            loadHeadImage(teacherPic2, teachers.get(1).getHeadPicture());
        } else {
            teacher1_info.setVisibility(View.VISIBLE);
            teacher2_info.setVisibility(View.VISIBLE);
            teacher3_info.setVisibility(View.VISIBLE);

            teacherName1.setText(getTeacherDisplayName(teachers.get(0)));
            loadHeadImage(teacherPic1, teachers.get(0).getHeadPicture());

            teacherName2.setText(getTeacherDisplayName(teachers.get(1)));
            loadHeadImage(teacherPic2, teachers.get(1).getHeadPicture());

            teacherName3.setText(getTeacherDisplayName(teachers.get(2)));
            loadHeadImage(teacherPic3, teachers.get(2).getHeadPicture());
        }
    }

    /**
     * left is given in dp and converted here. The top margin is a fixed 10dp, and right and bottom
     * are zero. The view's parent must be a LinearLayout or the cast throws ClassCastException.
     */
    private void setItemMargin(LinearLayout view, int left) {
        LinearLayout.LayoutParams core = (LinearLayout.LayoutParams)view.getLayoutParams();
        int top = ToastUtil.dp2px(context, 10);
        int right = 0;
        core.setMargins(ToastUtil.dp2px(context, left), top, right, 0);
        view.setLayoutParams(core);
    }

    // 名字中带有"："时只显示冒号后的部分
    private String getTeacherDisplayName(Teacher teacher) {
        // Only the full-width colon "：" is checked, and getName must be non-null. split with limit
        // -1 keeps trailing empty parts, so "A：" yields "" and "A：B：C" yields "B", the text
        // between the first and second colon.
        String display = teacher.getName().toString();
        int lastIndex = display.indexOf("：");
        if (lastIndex != -1) {
            return display.split("：", -1)[1];
        } else {
            return display;
        }
    }

    private void loadHeadImage(ImageView imageView, String url) {
        // The loader singleton fetches the URL asynchronously and sets the bitmap on the view when
        // it arrives, using the shared default display options.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, DefaultImageOptions.getOptions());
    }

    /**
     * Builds an explicit intent for cls and copies the bundle's extras into it. No
     * FLAG_ACTIVITY_NEW_TASK is added, so on Android the context needs to be an Activity to start
     * it.
     */
    public void startPage(Class<?> cls, Bundle bundle){
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
