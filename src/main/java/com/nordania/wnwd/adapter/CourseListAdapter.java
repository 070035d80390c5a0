/*
 * Builds one list that shows the user's classes, then a header row, then their courses (goods),
 * all from a single mixed item list. Integer marker values in that list stand for the header row
 * and the two "none yet" rows. The constructor fills items once, in this order: class rows or the
 * empty-class marker, then the header marker, then goods rows or the empty-course marker.
 * getItemViewType sorts each entry by its runtime type or its marker text. getView then inflates
 * the matching layout, binds it through a per-type holder and formats watch times with
 * formatDuration.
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
import com.nordania.wnwd.model.BkClass;
import com.nordania.wnwd.model.Goods;
import com.nordania.wnwd.util.RoundedCornersTransformation;
import com.nordania.wnwd.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

public class CourseListAdapter extends BaseAdapter {

    /**
     * The constructor replaces this with the list passed in, and rows are read from items rather
     * than from this field.
     */
    private List<BkClass> classes = new ArrayList<>();
    private List<Goods> goods;

    /**
     * These ids 0 to 4 must stay distinct and below getViewTypeCount. The last three are also
     * added to items as boxed Integers, so the "2", "3" and "4" string checks in getItemViewType
     * depend on these exact values.
     */
    private static final int TYPE_CLASS = 0;
    private static final int TYPE_GOODS = 1;
    private static final int TYPE_HEADER = 2;       //第二个

    private static final int TYPE_EMPTY_CLASS = 3;  //第一个
    private static final int TYPE_EMPTY_COURSE = 4; //第三个

    /**
     * Holds the rows in display order, each one a BkClass, a Goods or an Integer marker. Later
     * changes to the classes or goods lists do not change it, because only their elements were
     * copied in.
     */
    private List<Object> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public CourseListAdapter(Context context, List<BkClass> classes, List<Goods> goods) {
        super();
        this.context = context;
        this.classes = classes;
        this.goods = goods;
        // A null or empty class list still yields one row, the empty-class marker, so that section
        // never disappears.
        if (classes == null || classes.size() <= 0) {
            items.add(TYPE_EMPTY_CLASS);
        } else {
            items.addAll(classes);
        }

        // The header marker is always added exactly once, between the class section and the goods
        // section.
        items.add(TYPE_HEADER);
        // As with classes, a null or empty goods list becomes a single empty-course marker row.
        if (goods == null || goods.size() <= 0) {
            items.add(TYPE_EMPTY_COURSE);
        } else {
            items.addAll(goods);
        }
        inflater = LayoutInflater.from(context);
    }


    /**
     * 设Textview右边距离
     */
    private void setRightMargin(TextView tv) {
        // The cast requires the TextView's parent to be a LinearLayout, or a ClassCastException is
        // thrown. The right margin goes through ToastUtil.dpToPx, while the bottom value of 10 is
        // passed as a raw pixel count.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
        int margin = ToastUtil.dpToPx(context, 15f);
        lp.setMargins(0, 0, margin, 10);
        tv.setLayoutParams(lp);
    }

    /**
     * Breaks seconds into the largest needed units, and each larger unit is added only when the
     * next-smaller count exceeds its limit. For example, 3725 gives 62 minutes, which is over 60,
     * so the result is "1小时2分5秒". Negative or small values come back unchanged with "秒" appended.
     */
    public static String formatDuration(int seconds) {
        String time = seconds + "秒";
        long second;
        long miniuts;
        long hours;
        long days;
        // The comparison is strict, so exactly 60 stays "60秒" instead of becoming one minute.
        if (seconds > 60) {
            second = seconds % 60;
            miniuts = (seconds / 60);
            time = miniuts + "分" + second + "秒";
            // Here too the limit is strict: 3600 seconds gives 60 minutes, which is not over 60,
            // so the result is "60分0秒".
            if (miniuts > 60) {
                second = seconds % 60;
                miniuts = (seconds / 60);
                hours = miniuts / 60;
                time = hours + "小时" + miniuts % 60 + "分" + second + "秒";
                // For example, 90061 seconds gives 1501 minutes and 25 hours, so the result is
                // "1天1小时1分1秒". Exactly 86400 seconds stays "24小时0分0秒".
                if (hours > 24) {
                    second = seconds % 60;
                    miniuts = (seconds / 60);
                    hours = miniuts / 60;
                    days = hours / 24;
                    time = days + "天" + hours % 24 + "小时" + miniuts % 60 + "分" + second + "秒";
                }
            }
        }

        return time;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every id from 0 to 4 returned by getItemViewType, since ListView keeps one
        // recycle pool per type.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {

        // Model types are checked before the marker strings. The Integer markers are recognised by
        // their toString text.
        if (items.get(position) instanceof BkClass) {
            return TYPE_CLASS;
        } else if (items.get(position) instanceof Goods) {
            return TYPE_GOODS;
        } else if ("2".equals(items.get(position).toString())) {
            return TYPE_HEADER;
        } else if ("3".equals(items.get(position).toString())) {
            return TYPE_EMPTY_CLASS;
        } else if ("4".equals(items.get(position).toString())) {
            return TYPE_EMPTY_COURSE;
        }
        // Any other entry falls back to the class type, and getView would then cast it to BkClass.
        return TYPE_CLASS;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This one type decides both which layout and holder are used and which binding branch
        // runs below.
        int type = getItemViewType(position);
        ClassItemHolder classHolder = null;
        CourseItemHolder courseHolder = null;
        SubjectHeaderHolder subjectHolder = null;
        EmptyClassHolder emptyClassHolder = null;
        EmptyCourseHolder emptyCourseHolder = null;

        // A fresh view gets the layout for its type, and its holder is stored in the view tag.
        if (convertView == null) {
            if (type == TYPE_CLASS) {
                convertView = inflater.inflate(R.layout.list_item_join_course, parent, false);
                classHolder = new ClassItemHolder(convertView);
                convertView.setTag(classHolder);
            } else if (type == TYPE_GOODS) {
                convertView = inflater.inflate(R.layout.list_item_home_page_course, parent, false);
                courseHolder = new CourseItemHolder(convertView);
                convertView.setTag(courseHolder);
            } else if (type == TYPE_HEADER) {
                convertView = inflater.inflate(R.layout.list_my_goods_header, parent, false);
                subjectHolder = new SubjectHeaderHolder(convertView);
                convertView.setTag(subjectHolder);
            } else if (type == TYPE_EMPTY_CLASS) {
                convertView = inflater.inflate(R.layout.list_item_single_textview, parent, false);
                emptyClassHolder = new EmptyClassHolder(convertView);
                convertView.setTag(emptyClassHolder);
            } else if (type == TYPE_EMPTY_COURSE) {
                convertView = inflater.inflate(R.layout.list_item_single_textview, parent, false);
                emptyCourseHolder = new EmptyCourseHolder(convertView);
                convertView.setTag(emptyCourseHolder);
            }
        } else {
            if (type == TYPE_CLASS) {
                if (convertView.getTag().equals(null)) {
                    classHolder = (ClassItemHolder) convertView.getTag();
                } else {
                    convertView = inflater.inflate(R.layout.list_item_join_course, parent, false);
                    classHolder = new ClassItemHolder(convertView);
                    convertView.setTag(classHolder);
                }
            } else if (type == TYPE_GOODS) {
                if (convertView.getTag().equals(null)) {
                    courseHolder = (CourseItemHolder) convertView.getTag();
                } else {
                    convertView = inflater.inflate(R.layout.list_item_home_page_course, parent, false);
                    courseHolder = new CourseItemHolder(convertView);
                    convertView.setTag(courseHolder);
                }
            } else if (type == TYPE_HEADER) {
                if (convertView.getTag().equals(null)) {
                    subjectHolder = (SubjectHeaderHolder) convertView.getTag();
                } else {
                    convertView = inflater.inflate(R.layout.list_my_goods_header, parent, false);
                    subjectHolder = new SubjectHeaderHolder(convertView);
                    convertView.setTag(subjectHolder);
                }
            } else if (type == TYPE_EMPTY_CLASS) {
                if (convertView.getTag().equals(null)) {
                    emptyClassHolder = (EmptyClassHolder) convertView.getTag();
                } else {
                    convertView = inflater.inflate(R.layout.list_item_single_textview, parent, false);
                    emptyClassHolder = new EmptyClassHolder(convertView);
                    convertView.setTag(emptyClassHolder);
                }
            } else if (type == TYPE_EMPTY_COURSE) {
                if (convertView.getTag().equals(null)) {
                    emptyCourseHolder = (EmptyCourseHolder) convertView.getTag();
                } else {
                    convertView = inflater.inflate(R.layout.list_item_single_textview, parent, false);
                    emptyCourseHolder = new EmptyCourseHolder(convertView);
                    convertView.setTag(emptyCourseHolder);
                }
            }
        }

        if (type == TYPE_CLASS) {

            BkClass bkClass = (BkClass) items.get(position);
            // No image load is started when the image URL is null or empty.
            if (bkClass.getImg() != null && !"".equals(bkClass.getImg())) {
                Glide.with(context)
                        .load(bkClass.getImg())
                        .into(classHolder.classPic);
            }

            classHolder.teacherText.setText(bkClass.getTeacherName().toString());
            classHolder.nameText.setText(bkClass.getName());
            classHolder.idText.setText("" + bkClass.getId());
            setRightMargin(classHolder.idText);
        } else if (type == TYPE_GOODS) {
            //for 课程 item
            courseHolder.myCourseLayout.setVisibility(View.VISIBLE);
            // The course layout has two sections, and this list shows only the my-course one.
            courseHolder.recommendLayout.setVisibility(View.GONE);

            Goods good = (Goods) items.get(position);
            courseHolder.titleText.setText(good.getItemName());
            if (good.getIcon() != null) {
                Glide.with(context)
                        .load(good.getIcon())
                        .transform(new RoundedCornersTransformation(context, ToastUtil.dpToPx(context, 1f)))
                        .into(courseHolder.iconImage);
            } else {
                Glide.with(context).load(good.getIcon()).into(courseHolder.iconImage);
            }

            // For example, progress 65 and length 120 give "时长：1分5秒/2分0秒".
            courseHolder.watchTimeText.setText("时长：" + formatDuration(good.getProgress()) + "/" + formatDuration(good.getLength()));

            if (good.getProgress() > 0) {
                double nowGet = good.getProgress();
                double total = good.getLength();
                // Progress as a whole percent, rounded half up. For example, 45 of 120 is 37.5,
                // which rounds to 38, and doubleValue makes the text "38.0%".
                BigDecimal bigDecimal = new BigDecimal(100 * nowGet / total).setScale(0, BigDecimal.ROUND_HALF_UP);//*100，四舍五入
                double process = bigDecimal.doubleValue();
                courseHolder.progressText.setText(process + "%");
            } else {
                // Zero or negative progress skips the division and shows "0%".
                courseHolder.progressText.setText(0 + "%");
            }

            // The card badge appears only when the cards string is non-null and non-empty.
            if (good.getCards() == null || good.getCards().length() == 0) {
                courseHolder.cardImage.setVisibility(View.GONE);
            } else {
                courseHolder.cardImage.setVisibility(View.VISIBLE);
            }
            // Made visible first because the default branch hides it, so levels 1 to 9 pick a
            // badge and any other level hides it.
            courseHolder.vipImage.setVisibility(View.VISIBLE);
            switch (good.getLevel()) {
                case 1:
                    courseHolder.vipImage.setImageResource(R.drawable.course_v1);
                    break;
                case 2:
                    courseHolder.vipImage.setImageResource(R.drawable.course_v2);
                    break;
                case 3:
                    courseHolder.vipImage.setImageResource(R.drawable.course_v3);
                    break;
                case 4:
                    courseHolder.vipImage.setImageResource(R.drawable.course_v4);
                    break;
                case 5:
                    courseHolder.vipImage.setImageResource(R.drawable.course_v5);
                    break;
                case 6:
                    courseHolder.vipImage.setImageResource(R.drawable.course_v6);
                    break;
                case 7:
                    courseHolder.vipImage.setImageResource(R.drawable.course_v7);
                    break;
                case 8:
                    courseHolder.vipImage.setImageResource(R.drawable.course_v8);
                    break;
                case 9:
                    courseHolder.vipImage.setImageResource(R.drawable.course_v9);
                    break;
                default:
                    courseHolder.vipImage.setVisibility(View.GONE);
                    break;
            }
            courseHolder.playTimeText.setVisibility(View.GONE);

        } else if (type == TYPE_HEADER) {
            // header needs no binding
        } else if (type == TYPE_EMPTY_CLASS) {
            // Message shown when the constructor got no classes.
            emptyClassHolder.emptyText.setText("您还没有班级");
            emptyClassHolder.emptyText.setVisibility(View.VISIBLE);
        } else if (type == TYPE_EMPTY_COURSE) {
            // Message shown when the constructor got no goods.
            emptyCourseHolder.emptyText.setText("您还没有课程");
            emptyCourseHolder.emptyText.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    //*************************************ViewHolders**********************************************
    private static class ClassItemHolder {
        ImageView classPic;
        TextView teacherText;
        TextView nameText;
        TextView idText;

        public ClassItemHolder(View convertView) {
            classPic = (ImageView) convertView.findViewById(R.id.class_pic);
            teacherText = (TextView) convertView.findViewById(R.id.class_teacher_name);
            nameText = (TextView) convertView.findViewById(R.id.class_name);
            idText = (TextView) convertView.findViewById(R.id.class_id);
        }
    }

    /**
     * Caches the views of the shared course layout. getView uses the title, icon, badges, progress
     * and time views and toggles the two section layouts.
     */
    private static class CourseItemHolder {
        TextView titleText;
        TextView playTimeText;
        TextView progressText;
        TextView watchTimeText;
        LinearLayout titleLayout;
        LinearLayout recommendLayout;
        LinearLayout myCourseLayout;

        ImageView iconImage;
        ImageView vipImage;
        ImageView cardImage;

        public CourseItemHolder(View convertView) {

            titleText = (TextView) convertView.findViewById(R.id.home_page_course_title);
            playTimeText = (TextView) convertView.findViewById(R.id.live_course_play_time);
            progressText = (TextView) convertView.findViewById(R.id.course_watch_process);
            watchTimeText = (TextView) convertView.findViewById(R.id.course_watch_time);
            titleLayout = (LinearLayout) convertView.findViewById(R.id.title_layout);
            recommendLayout = (LinearLayout) convertView.findViewById(R.id.ll_recommand_course);
            myCourseLayout = (LinearLayout) convertView.findViewById(R.id.ll_my_course);

            iconImage = (ImageView) convertView.findViewById(R.id.course_icon);
            vipImage = (ImageView) convertView.findViewById(R.id.course_vip);
            cardImage = (ImageView) convertView.findViewById(R.id.course_card2);
        }
    }

    private static class SubjectHeaderHolder {
        TextView subjectText;

        public SubjectHeaderHolder(View convertView) {
            subjectText = (TextView) convertView.findViewById(R.id.tv_course_subject);
        }
    }

    /**
     * Uses the same single-text layout and view id as EmptyCourseHolder.
     */
    private static class EmptyClassHolder {
        TextView emptyText;

        public EmptyClassHolder(View convertView) {
            emptyText = (TextView) convertView.findViewById(R.id.single_tv);
        }
    }

    /**
     * A separate class from EmptyClassHolder, so the tag of an empty-course view has its own
     * holder type.
     */
    private static class EmptyCourseHolder {
        TextView emptyText;

        public EmptyCourseHolder(View convertView) {
            emptyText = (TextView) convertView.findViewById(R.id.single_tv);
        }
    }
}
