/*
 * Feeds questions into a ranked list in which each row uses one of five layouts chosen by the
 * question's view style: text only, one small image, one big image, three images, or video.
 * getView picks the style, inflates a row or takes one from the convert view, sizes any image
 * views from the screen width, and fills in the rank, title, author, hit count and relative ask
 * time. Clickable child views carry their row position under R.id.list_position and send their
 * clicks through this adapter's onClick to the one ItemClickListener. The questions live in one
 * list that addQuestions extends and setQuestions replaces; neither method calls
 * notifyDataSetChanged.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.callback.ItemClickListener;
import com.nordania.wnwd.model.Question;
import com.nordania.wnwd.util.DateTimeUtils;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class QuestionListAdapter2 extends BaseAdapter implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Starts as an empty ArrayList owned by the adapter. After setQuestions it is whatever list
     * the caller passed in.
     */
    private List<Question> questions = new ArrayList<>();

    private Context context;

    private LayoutInflater inflater;

    private ItemClickListener itemClickListener;

    public QuestionListAdapter2(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends to the current list, which after setQuestions is the caller's list. An unmodifiable
     * list passed earlier would make this call throw. Every call also logs the full list through
     * toString.
     */
    public void addQuestions(List<Question> questions) {
        this.questions.addAll(questions);
        Logger.debug("Datas:", "size: " + this.questions.size() + "data: " + this.questions.toString());
    }

    public void setQuestions(List<Question> questions) {
        // Keeps the caller's list by reference, so later changes the caller makes show up in
        // getCount and getView. A null list throws at once in the logging line, because size() is
        // called on it.
        this.questions = questions;
        Logger.debug("Datas:", "size: " + this.questions.size() + "data: " + this.questions.toString());
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        TextQuestionHolder textHolder = null;
        SmallImageQuestionHolder smallHolder = null;
        BigImageQuestionHolder bigHolder = null;
        VideoQuestionHolder videoHolder = null;

        ThreeImageQuestionHolder threeHolder = null;

        // These sizes are computed for every row, even text rows that use none of them. For
        // example, on a 1080-pixel-wide screen where 50 dp is 150 px, mWidthBig is 930.
        int width = ToastUtil.getScreenSize(context).width;
        int mWidthBig = width - ToastUtil.dp2px(context, 50.0F);
        // Despite its name, this value serves as the height of the big image. With mWidthBig at
        // 930, it is 930 / 1.7777778 = 523.125, truncated to 523.
        int imageWidthBig = scaleByRatio(mWidthBig);

        // Each of up to three images gets a third of what remains after 26 dp and 30 raw pixels.
        // For example, 1080 px minus 78 px minus 30 leaves 972, so each image is 324 px wide and
        // 182 px high.
        int imageWidthSmall = (width - ToastUtil.dp2px(context, 26.0F) - 15 * 2) / 3;
        int imageHeightSmall = scaleByRatio(imageWidthSmall);

        Question question = questions.get(position);

        int style;

        // Only view styles 1 to 5 are recognised. A null or any other value falls back to style 1,
        // the text-only layout, so a row is always inflated and bound.
        if (question.getViewStyle() != null) {
            switch (question.getViewStyle()) {
                case 1:
                    style = 1;
                    break;
                case 2:
                    style = 2;
                    break;
                case 3:
                    style = 3;
                    break;
                case 4:
                    style = 4;
                    break;
                case 5:
                    style = 5;
                    break;
                default:
                    style = 1;
            }
        } else {
            style = 1;
        }

        // With no convert view, the layout for the chosen style is inflated and its holder is
        // stored as the row's plain tag. Only the holder variable for that style is set.
        if (v == null) {
            switch (style) {
                case 1:
                    v = inflater.inflate(R.layout.rank_item_question_01, parent, false);
                    textHolder = new TextQuestionHolder(v);
                    v.setTag(textHolder);
                    break;

                case 2:
                    v = inflater.inflate(R.layout.rank_item_question_02, parent, false);
                    smallHolder = new SmallImageQuestionHolder(v);
                    v.setTag(smallHolder);
                    break;

                case 3:
                    v = inflater.inflate(R.layout.rank_item_question_03, parent, false);
                    bigHolder = new BigImageQuestionHolder(v);
                    v.setTag(bigHolder);
                    break;

                case 4:
                    v = inflater.inflate(R.layout.rank_item_question_04, parent, false);
                    threeHolder = new ThreeImageQuestionHolder(v);
                    v.setTag(threeHolder);
                    break;

                case 5:
                    v = inflater.inflate(R.layout.rank_item_question_05, parent, false);
                    videoHolder = new VideoQuestionHolder(v);
                    v.setTag(videoHolder);
                    break;
            }
        } else {
            switch (style) {
                case 1:
                    if (!convertView.getTag().equals(null)) {
                        v = inflater.inflate(R.layout.rank_item_question_01, parent, false);
                        textHolder = new TextQuestionHolder(v);
                        v.setTag(textHolder);
                    } else {
                        textHolder = (TextQuestionHolder) convertView.getTag();
                    }
                    break;
                case 2:
                    if (!convertView.getTag().equals(null)) {
                        v = inflater.inflate(R.layout.rank_item_question_02, parent, false);
                        smallHolder = new SmallImageQuestionHolder(v);
                        v.setTag(smallHolder);
                    } else {
                        smallHolder = (SmallImageQuestionHolder) convertView.getTag();
                    }
                    break;
                case 3:
                    if (!convertView.getTag().equals(null)) {
                        v = inflater.inflate(R.layout.rank_item_question_03, parent, false);
                        bigHolder = new BigImageQuestionHolder(v);
                        v.setTag(bigHolder);
                    } else {
                        bigHolder = (BigImageQuestionHolder) convertView.getTag();
                    }
                    break;
                case 4:
                    if (!convertView.getTag().equals(null)) {
                        v = inflater.inflate(R.layout.rank_item_question_04, parent, false);
                        threeHolder = new ThreeImageQuestionHolder(v);
                        v.setTag(threeHolder);
                    } else {
                        threeHolder = (ThreeImageQuestionHolder) convertView.getTag();
                    }
                    break;
                case 5:
                    if (!convertView.getTag().equals(null)) {
                        v = inflater.inflate(R.layout.rank_item_question_05, parent, false);
                        videoHolder = new VideoQuestionHolder(v);
                        v.setTag(videoHolder);
                    } else {
                        videoHolder = (VideoQuestionHolder) convertView.getTag();
                    }
                    break;
            }
        }

        // Binding switches on the same style value as inflation, so each case reads only the
        // holder that was just set; the other four stay null.
        switch (style) {
            case 1:
                // The rank shown is one-based, so position 0 shows "1".
                textHolder.rankingView.setText(String.valueOf(position + 1));
                textHolder.titleView.setText(question.getQuestion());
                textHolder.authorView.setText(question.getShortName());
                // The hit count is followed by a fixed suffix, so 12 hits shows as "12人已阅".
                textHolder.readView.setText(question.getHits() + "人已阅");
                textHolder.timeView.setText(DateTimeUtils.formatRelativeTimeFromText(question.getAskDate()));

                // Positions go under the R.id.list_position key so the click listener can find
                // which row a view belongs to. The keyed tag does not disturb a view's plain tag.
                textHolder.titleView.setTag(R.id.list_position, position);
                textHolder.authorView.setTag(R.id.list_position, position);
                textHolder.readView.setTag(R.id.list_position, position);
                textHolder.timeView.setTag(R.id.list_position, position);
                textHolder.closeLayout.setTag(R.id.list_position,position);

                // In the text style only the close area gets a click listener. The other tagged
                // views carry a position but get no listener here.
                textHolder.closeLayout.setOnClickListener(this);
                break;

            case 2:
                LinearLayout.LayoutParams paramsSmall = new LinearLayout.LayoutParams(imageWidthSmall, imageHeightSmall);

                smallHolder.rankingView.setText(String.valueOf(position + 1));
                smallHolder.titleView.setText(question.getQuestion());
                smallHolder.authorView.setText(question.getShortName());
                smallHolder.readView.setText(question.getHits() + "人已阅");
                smallHolder.timeView.setText(DateTimeUtils.formatRelativeTimeFromText(question.getAskDate()));
                // The small image takes the one-third box computed above, for example 324 by 182
                // px.
                smallHolder.smallImageView.setLayoutParams(paramsSmall);

                smallHolder.titleView.setTag(R.id.list_position, position);
                smallHolder.authorView.setTag(R.id.list_position, position);
                smallHolder.readView.setTag(R.id.list_position, position);
                smallHolder.timeView.setTag(R.id.list_position, position);
                smallHolder.smallImageView.setTag(R.id.list_position, position);
                smallHolder.closeLayout.setTag(R.id.list_position, position);

                // In this style the image and the close area take clicks.
                smallHolder.smallImageView.setOnClickListener(this);
                smallHolder.closeLayout.setOnClickListener(this);

                // Glide loads icon1 into the small image. The asynchronous load is tied to this
                // context.
                com.bumptech.glide.Glide.with(context).load(question.getIcon1()).into(smallHolder.smallImageView);
                break;

            case 3:
                // The big image spans the reduced width with a 16:9 height, for example 930 by 523
                // px.
                LinearLayout.LayoutParams paramsBig = new LinearLayout.LayoutParams(mWidthBig, imageWidthBig);

                bigHolder.rankingView.setText(String.valueOf(position + 1));
                bigHolder.titleView.setText(question.getQuestion());
                bigHolder.authorView.setText(question.getShortName());
                bigHolder.readView.setText(question.getHits() + "人已阅");
                bigHolder.timeView.setText(DateTimeUtils.formatRelativeTimeFromText(question.getAskDate()));
                bigHolder.imageView.setLayoutParams(paramsBig);

                bigHolder.titleView.setTag(R.id.list_position, position);
                bigHolder.authorView.setTag(R.id.list_position, position);
                bigHolder.readView.setTag(R.id.list_position, position);
                bigHolder.timeView.setTag(R.id.list_position, position);
                bigHolder.imageView.setTag(R.id.list_position, position);
                bigHolder.closeLayout.setTag(R.id.list_position, position);

                bigHolder.imageView.setOnClickListener(this);
                bigHolder.closeLayout.setOnClickListener(this);

                com.bumptech.glide.Glide.with(context).load(question.getIconBig()).into(bigHolder.imageView);
                break;

            case 4:
                // A single params object is shared by all three images. The 5-pixel left and right
                // margins total 3 × (5 + 5) = 30 px, which matches the 30 raw pixels subtracted
                // when the small image width is computed.
                LinearLayout.LayoutParams parmasThree = new LinearLayout.LayoutParams(imageWidthSmall, imageHeightSmall);
                parmasThree.setMargins(5, 0, 5, 0);

                threeHolder.rankingView.setText(String.valueOf(position + 1));
                threeHolder.titleView.setText(question.getQuestion());
                threeHolder.authorView.setText(question.getShortName());
                threeHolder.readView.setText(question.getHits() + "人已阅");
                threeHolder.timeView.setText(DateTimeUtils.formatRelativeTimeFromText(question.getAskDate()));
                threeHolder.imageView1.setLayoutParams(parmasThree);
                threeHolder.imageView2.setLayoutParams(parmasThree);
                threeHolder.imageView3.setLayoutParams(parmasThree);

                threeHolder.titleView.setTag(R.id.list_position, position);
                threeHolder.authorView.setTag(R.id.list_position, position);
                threeHolder.readView.setTag(R.id.list_position, position);
                threeHolder.timeView.setTag(R.id.list_position, position);
                threeHolder.imageView1.setTag(R.id.list_position, position);
                threeHolder.imageView2.setTag(R.id.list_position, position);
                threeHolder.imageView3.setTag(R.id.list_position, position);
                threeHolder.closeLayout.setTag(R.id.list_position, position);

                threeHolder.imageView1.setOnClickListener(this);
                threeHolder.imageView2.setOnClickListener(this);
                threeHolder.imageView3.setOnClickListener(this);
                threeHolder.closeLayout.setOnClickListener(this);

                // The three images load icon1, icon2 and icon3 in order, into the first, second
                // and third image views.
                com.bumptech.glide.Glide.with(context).load(question.getIcon1()).into(threeHolder.imageView1);
                com.bumptech.glide.Glide.with(context).load(question.getIcon2()).into(threeHolder.imageView2);
                com.bumptech.glide.Glide.with(context).load(question.getIcon3()).into(threeHolder.imageView3);

                break;

            case 5:
                // The video style binds only text, tags and listeners; no image or video is loaded
                // here.
                videoHolder.rankingView.setText(String.valueOf(position + 1));
                videoHolder.titleView.setText(question.getQuestion());
                videoHolder.authorView.setText(question.getShortName());
                videoHolder.readView.setText(question.getHits() + "人已阅");
                videoHolder.timeView.setText(DateTimeUtils.formatRelativeTimeFromText(question.getAskDate()));

                videoHolder.titleView.setTag(R.id.list_position, position);
                videoHolder.authorView.setTag(R.id.list_position, position);
                videoHolder.readView.setTag(R.id.list_position, position);
                videoHolder.timeView.setTag(R.id.list_position, position);
                videoHolder.videoView.setTag(R.id.list_position, position);
                videoHolder.closeLayout.setTag(R.id.list_position, position);
                // In the video style the surrounding frame and the close area take clicks. The
                // VideoView itself is only tagged.
                videoHolder.videoLayout.setTag(R.id.list_position,position);

                videoHolder.videoLayout.setOnClickListener(this);
                videoHolder.closeLayout.setOnClickListener(this);
                break;
        }
        // Returns either the newly inflated row or the convert view passed in, whichever v holds
        // after the style branch.
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        // Forwards the clicked child view, whose R.id.list_position tag identifies the row.
        // setItemClickListener must be called before any bound row is clicked, because the
        // listener is called without a null check.
        itemClickListener.itemClick(v);
    }

    class SubjectHolder {
        GridView gridView;
        ImageView imageView;
        TextView titleView;

        public SubjectHolder(View v) {
            gridView = (GridView) v.findViewById(R.id.nv_gridView);
            imageView = (ImageView) v.findViewById(R.id.iv_subject_image);
            titleView = (TextView) v.findViewById(R.id.tv_subject_sort);
        }
    }

    /**
     * Caches the text row's child views once per inflated row so later binds skip findViewById. If
     * the layout lacks one of these ids, the field stays null and binding it would throw.
     */
    class TextQuestionHolder {
        TextView rankingView;
        TextView titleView;
        ImageView tagView;
        TextView authorView;
        TextView readView;
        TextView timeView;
        LinearLayout closeLayout;

        public TextQuestionHolder(View v) {
            rankingView = (TextView) v.findViewById(R.id.tv_ranking);
            titleView = (TextView) v.findViewById(R.id.home_page_question_title);
            tagView = (ImageView) v.findViewById(R.id.question_tag);
            authorView = (TextView) v.findViewById(R.id.question_author);
            readView = (TextView) v.findViewById(R.id.question_read);
            timeView = (TextView) v.findViewById(R.id.question_time);
            closeLayout = (LinearLayout) v.findViewById(R.id.ll_close);
        }
    }

    /**
     * Has the same common fields as the text holder, plus the single small image looked up by
     * home_page_question_image_s.
     */
    class SmallImageQuestionHolder {
        TextView rankingView;
        TextView titleView;
        ImageView tagView;
        TextView authorView;
        TextView readView;
        TextView timeView;
        ImageView smallImageView;
        LinearLayout closeLayout;

        public SmallImageQuestionHolder(View v) {
            rankingView = (TextView) v.findViewById(R.id.tv_ranking);
            titleView = (TextView) v.findViewById(R.id.home_page_question_title);
            tagView = (ImageView) v.findViewById(R.id.question_tag);
            authorView = (TextView) v.findViewById(R.id.question_author);
            readView = (TextView) v.findViewById(R.id.question_read);
            timeView = (TextView) v.findViewById(R.id.question_time);
            smallImageView = (ImageView) v.findViewById(R.id.home_page_question_image_s);
            closeLayout = (LinearLayout) v.findViewById(R.id.ll_close);
        }
    }

    /**
     * Has the common fields plus one big image view, looked up by home_page_question_image_b.
     */
    class BigImageQuestionHolder {
        TextView rankingView;
        TextView titleView;
        ImageView tagView;
        TextView authorView;
        TextView readView;
        TextView timeView;
        ImageView imageView;
        LinearLayout closeLayout;

        public BigImageQuestionHolder(View v) {
            rankingView = (TextView) v.findViewById(R.id.tv_ranking);
            titleView = (TextView) v.findViewById(R.id.home_page_question_title);
            tagView = (ImageView) v.findViewById(R.id.question_tag);
            authorView = (TextView) v.findViewById(R.id.question_author);
            readView = (TextView) v.findViewById(R.id.question_read);
            timeView = (TextView) v.findViewById(R.id.question_time);
            imageView = (ImageView) v.findViewById(R.id.home_page_question_image_b);
            closeLayout = (LinearLayout) v.findViewById(R.id.ll_close);
        }
    }

    /**
     * Holds three image views that getView sizes, tags and loads one by one with the three icons.
     */
    class ThreeImageQuestionHolder {
        TextView rankingView;
        TextView titleView;
        ImageView tagView;
        TextView authorView;
        TextView readView;
        TextView timeView;
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
        LinearLayout closeLayout;

        public ThreeImageQuestionHolder(View v) {
            rankingView = (TextView) v.findViewById(R.id.tv_ranking);
            titleView = (TextView) v.findViewById(R.id.home_page_question_title);
            tagView = (ImageView) v.findViewById(R.id.question_tag);
            authorView = (TextView) v.findViewById(R.id.question_author);
            readView = (TextView) v.findViewById(R.id.question_read);
            timeView = (TextView) v.findViewById(R.id.question_time);
            imageView1 = (ImageView) v.findViewById(R.id.home_page_question_image_01);
            imageView2 = (ImageView) v.findViewById(R.id.home_page_question_image_02);
            imageView3 = (ImageView) v.findViewById(R.id.home_page_question_image_03);
            closeLayout = (LinearLayout) v.findViewById(R.id.ll_close);
        }
    }

    /**
     * Looks up the fl_video frame as well as the VideoView, because the frame is the view that
     * takes row clicks in this style.
     */
    class VideoQuestionHolder {
        TextView rankingView;
        TextView titleView;
        ImageView tagView;
        TextView authorView;
        TextView readView;
        TextView timeView;
        ImageView previewView;
        ImageView centerView;
        VideoView videoView;
        LinearLayout closeLayout;
        FrameLayout videoLayout;

        public VideoQuestionHolder(View v) {
            rankingView = (TextView) v.findViewById(R.id.tv_ranking);
            titleView = (TextView) v.findViewById(R.id.home_page_question_title);
            tagView = (ImageView) v.findViewById(R.id.question_tag);
            authorView = (TextView) v.findViewById(R.id.question_author);
            readView = (TextView) v.findViewById(R.id.question_read);
            timeView = (TextView) v.findViewById(R.id.question_time);
            previewView = (ImageView) v.findViewById(R.id.iv_video_preview);
            centerView = (ImageView) v.findViewById(R.id.iv_video_center);
            videoView = (VideoView) v.findViewById(R.id.vv_video);
            closeLayout = (LinearLayout) v.findViewById(R.id.ll_close);
            videoLayout = (FrameLayout) v.findViewById(R.id.fl_video);
        }
    }

    public List<Question> getQuestions() {
        // Returns the live list rather than a copy, so changes made through it affect what the
        // adapter shows.
        return questions;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 按16:9的宽高比由宽度算出高度
     */
    public int scaleByRatio(int source) {
        // A ratio of 1.7777778 is close to 16/9, and the cast truncates. For example, 320 gives
        // 180, and 100 gives 56.25, truncated to 56.
        final float widthHeightRatio = 1.7777778F;
        return (int) (source / widthHeightRatio);
    }
}
