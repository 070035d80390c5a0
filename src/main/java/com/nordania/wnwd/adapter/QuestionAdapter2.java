/*
 * Builds the rows of a question feed for a list view. Position 0 is always a header row with fixed
 * user and subject icons, and every later position is drawn from its Question in one of five
 * layouts chosen by the question's view style. getView picks the row type, inflates or reuses a
 * view, fills a holder of cached child views, and sizes image views from the screen width at a
 * 16:9 ratio. Clickable children carry their list position as a tag under R.id.list_position and
 * all route through onClick to the single QuestionClickListener passed to the constructor. The
 * question list is shared state: addQuestions and setQuestions change it, and every adapter
 * callback reads it.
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
import com.nordania.wnwd.model.Question;
import com.nordania.wnwd.widget.CircleImageView;
import com.nordania.wnwd.util.DateTimeUtils;
import com.nordania.wnwd.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the data adapter and the click listener for its own row children, so one instance
 * handles every click that getView wires up.
 */
public class QuestionAdapter2 extends BaseAdapter implements AdapterView.OnItemClickListener, View.OnClickListener {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Receives every child click; onClick calls it without a null check, so it has to be non-null
     * by the time any wired view is tapped.
     */
    private QuestionClickListener listener;

    /**
     * Index 0 of this list backs the header row, so getCount counts the header as one of the
     * questions and the first question's fields are never displayed.
     */
    private List<Question> questions;

    /**
     * Starts with an empty list, so getCount is zero until questions are added or set.
     */
    public QuestionAdapter2(Context context, QuestionClickListener listener) {
        this.context = context;
        questions = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Appends to whatever list is currently held, including a list handed in through setQuestions,
     * then asks the list view to redraw.
     */
    public void addQuestions(List<Question> questions) {
        this.questions.addAll(questions);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes to that list, and
     * later addQuestions calls, act on the same object; no redraw is requested here, so the view
     * only refreshes on a later notifyDataSetChanged such as the one in addQuestions.
     */
    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    /**
     * Uses the position as the id, so an id follows the slot, not the question, when items are
     * inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the height of a 16:9 box of the given width, truncated toward zero; for width 1050
     * it computes 1050 / 1.777… ≈ 590.6 and returns 590.
     */
    public int getHeightByRatio(int width) {
        return (int) (width / (16f / 9f));
    }

    /**
     * Position 0 is type 0 (the header) and every other position is type 1; the list view only
     * offers a convertView created for the same type, which the header branch of getView relies
     * on.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    /**
     * Has to stay greater than the largest value getItemViewType returns, here 1, so that the list
     * view's recycler never receives an out-of-range type.
     */
    @Override
    public int getViewTypeCount() {

        // 添加一个条目用来展示更多的老师和学科图片
        return 2;
    }

    /**
     * Sizes are computed first, then the view and holder are chosen, then the holder is filled;
     * type 1 rows inflate a fresh layout with a new holder on every call, so only the header row
     * reuses convertView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Widths are recomputed from the screen size on every call, so they follow the current
        // screen width.
        int screenWidth = ToastUtil.getScreenSize(context).width;
        int screenWidthBig = screenWidth - 30;
        int screenWidthHeightBig = getHeightByRatio(screenWidthBig);
        // Three small images share the width left after a dp margin and 30 pixels; on a 1080-pixel
        // screen where dp2px returns 78 this is (1080 - 78 - 30) / 3 = 324, and getHeightByRatio
        // then gives 182.
        int screenWidthSmall = (screenWidth - ToastUtil.dp2px(context, 26.0F) - 30) / 3;
        int screenWidthHeightSmall = getHeightByRatio(screenWidthSmall);
        LinearLayout.LayoutParams params;
        View view = convertView;
        Question question = questions.get(position);
        MoreHolder moreHolder = null;
        TextHolder textHolder = null;
        VideoHolder videoHolder = null;
        ThreeImageHolder threeImageHolder = null;
        SmallImageHolder smallImageHolder = null;
        BigImageHolder bigImageHolder = null;
        int itemType = getItemViewType(position);
        // A null view style becomes -1, which later falls into the case that binds nothing.
        int viewStyle = -1;
        if (question.getViewStyle() != null)
            viewStyle = question.getViewStyle();
        if (itemType == 0) {
            // The tag cast holds because a recycled type-0 view was created in the else branch
            // below, with a MoreHolder attached.
            if (convertView != null) {
                view = convertView;
                moreHolder = (MoreHolder) view.getTag();
            } else {
                view = inflater.inflate(R.layout.layout_more_user_and_subject, parent, false);
                moreHolder = new MoreHolder(view);
                view.setTag(moreHolder);
            }
        } else if (itemType == 1) {
            // Each style maps to its own layout and holder; only the holder for the current style
            // is non-null, and the switch below dereferences just that one.
            if (viewStyle == 1) {
                view = inflater.inflate(R.layout.list_item_question_01, parent, false);
                textHolder = new TextHolder(view);
                view.setTag(textHolder);
            } else if (viewStyle == 2) {
                view = inflater.inflate(R.layout.list_item_question_02, parent, false);
                smallImageHolder = new SmallImageHolder(view);
                view.setTag(smallImageHolder);
            } else if (viewStyle == 3) {
                view = inflater.inflate(R.layout.list_item_question_03, parent, false);
                bigImageHolder = new BigImageHolder(view);
                view.setTag(bigImageHolder);
            } else if (viewStyle == 4) {
                view = inflater.inflate(R.layout.list_item_question_04, parent, false);
                threeImageHolder = new ThreeImageHolder(view);
                view.setTag(threeImageHolder);
            } else if (viewStyle == 5) {
                view = inflater.inflate(R.layout.list_item_question_05, parent, false);
                videoHolder = new VideoHolder(view);
                view.setTag(videoHolder);
            } else {
                // Unknown styles, including -1, get a bare View with no tag and no content.
                view = new View(context);
            }
        }

        if (itemType == 0) {
            // The header always shows the same six bundled drawables, loaded through Glide into
            // the circular image views.
            com.bumptech.glide.Glide.with(context).load(R.drawable.ic_user_ding).into(moreHolder.userMore1);
            com.bumptech.glide.Glide.with(context).load(R.drawable.ic_user_wu).into(moreHolder.userMore2);
            com.bumptech.glide.Glide.with(context).load(R.drawable.ic_user_tao).into(moreHolder.userMore3);
            com.bumptech.glide.Glide.with(context).load(R.drawable.ic_subject_1).into(moreHolder.subjectMore1);
            com.bumptech.glide.Glide.with(context).load(R.drawable.ic_subject_2).into(moreHolder.subjectMore2);
            com.bumptech.glide.Glide.with(context).load(R.drawable.ic_subject_3).into(moreHolder.subjectMore3);
            // The position tag lets the listener tell which row a clicked view belongs to; for the
            // header it is always 0.
            moreHolder.userMoreLayout.setTag(R.id.list_position, position);
            moreHolder.subjectMoreLayout.setTag(R.id.list_position, position);
            moreHolder.userMoreLayout.setOnClickListener(this);
            moreHolder.subjectMoreLayout.setOnClickListener(this);
        } else {
            switch (viewStyle) {
                // Style -1, and any style outside 1 to 5 (which matches no case), binds nothing
                // and leaves the empty View created above.
                case -1://无数据源或数据源异常
                    break;

                case 1://仅有文字
                    textHolder.title.setText(question.getQuestion());
                    textHolder.author.setText(question.getShortName());
                    textHolder.read.setText(question.getHits() + "人已阅");
                    textHolder.time.setText(DateTimeUtils.formatRelativeTimeFromText(question.getAskDate()));
                    // The top marker is set to visible or gone in both branches, so its visibility
                    // always matches isTop for this row.
                    if (question.isTop()) {
                        textHolder.tag.setImageResource(R.drawable.img_top);
                        textHolder.tag.setVisibility(View.VISIBLE);
                    } else {
                        textHolder.tag.setVisibility(View.GONE);
                    }
                    textHolder.closeLayout.setTag(R.id.list_position, position);
                    textHolder.closeLayout.setOnClickListener(this);
                    break;

                case 5://文字和视频
                    videoHolder.title.setText(question.getQuestion());
                    videoHolder.author.setText(question.getShortName());
                    videoHolder.read.setText(question.getHits() + "人已阅");
                    videoHolder.time.setText(DateTimeUtils.formatRelativeTimeFromText(question.getAskDate()));
                    // The video source is set and then paused, so binding the row leaves the
                    // VideoView in a paused state; taps go to the surrounding frame, which is
                    // wired to the listener below.
                    videoHolder.video.setVideoPath(question.getVideoUrl());
                    videoHolder.video.pause();
                    if (question.isTop()) {
                        videoHolder.tag.setImageResource(R.drawable.img_top);
                        videoHolder.tag.setVisibility(View.VISIBLE);
                    } else {
                        videoHolder.tag.setVisibility(View.GONE);
                    }
                    videoHolder.videoFrame.setTag(R.id.list_position,position);
                    videoHolder.closeLayout.setTag(R.id.list_position, position);
                    videoHolder.videoFrame.setOnClickListener(this);
                    videoHolder.closeLayout.setOnClickListener(this);
                    break;

                case 2://一张小图
                    // Style 2 uses one small cell, the same width and 16:9 height as each of the
                    // three images in style 4.
                    params = new LinearLayout.LayoutParams(screenWidthSmall, screenWidthHeightSmall);
                    smallImageHolder.image.setLayoutParams(params);
                    smallImageHolder.title.setText(question.getQuestion());
                    smallImageHolder.author.setText(question.getShortName());
                    smallImageHolder.read.setText(question.getHits() + "人已阅");
                    smallImageHolder.time.setText(DateTimeUtils.formatRelativeTimeFromText(question.getAskDate()));
                    com.bumptech.glide.Glide.with(context).load(question.getIcon1()).into(smallImageHolder.image);
                    if (question.isTop()) {
                        smallImageHolder.tag.setImageResource(R.drawable.img_top);
                        smallImageHolder.tag.setVisibility(View.VISIBLE);
                    } else {
                        smallImageHolder.tag.setVisibility(View.GONE);
                    }
                    smallImageHolder.closeLayout.setTag(R.id.list_position, position);
                    smallImageHolder.image.setTag(R.id.list_position, position);
                    smallImageHolder.closeLayout.setOnClickListener(this);
                    smallImageHolder.image.setOnClickListener(this);
                    break;

                case 3://一张大图
                    // Style 3 spans the screen width minus 30 pixels; on a 1080-pixel screen that
                    // is 1050 wide and 590 high.
                    params = new LinearLayout.LayoutParams(screenWidthBig, screenWidthHeightBig);
                    bigImageHolder.image.setLayoutParams(params);
                    bigImageHolder.title.setText(question.getQuestion());
                    bigImageHolder.author.setText(question.getShortName());
                    bigImageHolder.read.setText(question.getHits() + "人已阅");
                    bigImageHolder.time.setText(DateTimeUtils.formatRelativeTimeFromText(question.getAskDate()));
                    com.bumptech.glide.Glide.with(context).load(question.getIconBig()).into(bigImageHolder.image);
                    if (question.isTop()) {
                        bigImageHolder.tag.setImageResource(R.drawable.img_top);
                        bigImageHolder.tag.setVisibility(View.VISIBLE);
                    } else {
                        bigImageHolder.tag.setVisibility(View.GONE);
                    }
                    bigImageHolder.image.setTag(R.id.list_position, position);
                    bigImageHolder.closeLayout.setTag(R.id.list_position, position);
                    bigImageHolder.image.setOnClickListener(this);
                    bigImageHolder.closeLayout.setOnClickListener(this);
                    break;

                case 4://三张图
                    // The same params object is applied to all three images, giving each the small
                    // size plus 5-pixel left and right margins.
                    params = new LinearLayout.LayoutParams(screenWidthSmall, screenWidthHeightSmall);
                    params.setMargins(5, 0, 5, 0);
                    threeImageHolder.image1.setLayoutParams(params);
                    threeImageHolder.image2.setLayoutParams(params);
                    threeImageHolder.image3.setLayoutParams(params);
                    threeImageHolder.title.setText(question.getQuestion());
                    threeImageHolder.author.setText(question.getShortName());
                    threeImageHolder.read.setText(question.getHits() + "人已阅");
                    threeImageHolder.time.setText(DateTimeUtils.formatRelativeTimeFromText(question.getAskDate()));
                    com.bumptech.glide.Glide.with(context).load(question.getIcon1()).into(threeImageHolder.image1);
                    com.bumptech.glide.Glide.with(context).load(question.getIcon2()).into(threeImageHolder.image2);
                    com.bumptech.glide.Glide.with(context).load(question.getIcon3()).into(threeImageHolder.image3);
                    if (question.isTop()) {
                        threeImageHolder.tag.setImageResource(R.drawable.img_top);
                        threeImageHolder.tag.setVisibility(View.VISIBLE);
                    } else {
                        threeImageHolder.tag.setVisibility(View.GONE);
                    }
                    // Each image and the close area carry the same position, so the listener gets
                    // the row whatever part was tapped and receives the tapped view itself to tell
                    // the parts apart.
                    threeImageHolder.image1.setTag(R.id.list_position, position);
                    threeImageHolder.image2.setTag(R.id.list_position, position);
                    threeImageHolder.image3.setTag(R.id.list_position, position);
                    threeImageHolder.closeLayout.setTag(R.id.list_position, position);
                    threeImageHolder.image1.setOnClickListener(this);
                    threeImageHolder.image2.setOnClickListener(this);
                    threeImageHolder.image3.setOnClickListener(this);
                    threeImageHolder.closeLayout.setOnClickListener(this);
                    break;
            }
        }
        return view;
    }

    /**
     * Left empty; clicks are handled through the child views wired in getView instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Forwards every wired click unchanged, so the listener reads the row position from the view's
     * R.id.list_position tag.
     */
    @Override
    public void onClick(View v) {
        listener.onQuestionViewClick(v);
    }

    /**
     * Returns the held list itself, so changes made through it reach the adapter without copying.
     */
    public List<Question> getQuestions() {
        return questions;
    }

    /**
     * Implemented by the owner of the list to react to taps on the header areas, images, video
     * frame or close areas.
     */
    public interface QuestionClickListener {
        void onQuestionViewClick(View view);
    }

    /**
     * Caches the child views of the style-2 layout; findViewById gives null for an id missing from
     * the layout, which only fails later when getView uses that field.
     */
    class SmallImageHolder {
        TextView title;
        ImageView tag;
        TextView author;
        TextView read;
        TextView time;
        ImageView image;
        LinearLayout closeLayout;

        public SmallImageHolder(View view) {
            title = (TextView) view.findViewById(R.id.home_page_question_title);
            tag = (ImageView) view.findViewById(R.id.question_tag);
            author = (TextView) view.findViewById(R.id.question_author);
            read = (TextView) view.findViewById(R.id.question_read);
            time = (TextView) view.findViewById(R.id.question_time);
            image = (ImageView) view.findViewById(R.id.home_page_question_image_s);
            closeLayout = (LinearLayout) view.findViewById(R.id.ll_close);
        }
    }

    /**
     * Same fields as the small-image holder, but the image is taken from the big-image id of the
     * style-3 layout.
     */
    class BigImageHolder {
        TextView title;
        ImageView tag;
        TextView author;
        TextView read;
        TextView time;
        ImageView image;
        LinearLayout closeLayout;

        public BigImageHolder(View view) {
            title = (TextView) view.findViewById(R.id.home_page_question_title);
            tag = (ImageView) view.findViewById(R.id.question_tag);
            author = (TextView) view.findViewById(R.id.question_author);
            read = (TextView) view.findViewById(R.id.question_read);
            time = (TextView) view.findViewById(R.id.question_time);
            image = (ImageView) view.findViewById(R.id.home_page_question_image_b);
            closeLayout = (LinearLayout) view.findViewById(R.id.ll_close);
        }
    }

    /**
     * Holds the style-4 layout's three image views alongside the title, tag, author, read count,
     * time and close area.
     */
    class ThreeImageHolder {
        TextView title;
        ImageView tag;
        TextView author;
        TextView read;
        TextView time;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        LinearLayout closeLayout;

        public ThreeImageHolder(View view) {
            title = (TextView) view.findViewById(R.id.home_page_question_title);
            tag = (ImageView) view.findViewById(R.id.question_tag);
            author = (TextView) view.findViewById(R.id.question_author);
            read = (TextView) view.findViewById(R.id.question_read);
            time = (TextView) view.findViewById(R.id.question_time);
            image1 = (ImageView) view.findViewById(R.id.home_page_question_image_01);
            image2 = (ImageView) view.findViewById(R.id.home_page_question_image_02);
            image3 = (ImageView) view.findViewById(R.id.home_page_question_image_03);
            closeLayout = (LinearLayout) view.findViewById(R.id.ll_close);
        }
    }

    /**
     * Adds the VideoView and the FrameLayout around it; getView uses the frame, not the video, as
     * the click target.
     */
    class VideoHolder {
        TextView title;
        ImageView tag;
        TextView author;
        TextView read;
        TextView time;
        VideoView video;
        LinearLayout closeLayout;
        FrameLayout videoFrame;

        public VideoHolder(View view) {
            title = (TextView) view.findViewById(R.id.home_page_question_title);
            tag = (ImageView) view.findViewById(R.id.question_tag);
            author = (TextView) view.findViewById(R.id.question_author);
            read = (TextView) view.findViewById(R.id.question_read);
            time = (TextView) view.findViewById(R.id.question_time);
            video = (VideoView) view.findViewById(R.id.vv_video);
            closeLayout = (LinearLayout) view.findViewById(R.id.ll_close);
            videoFrame = (FrameLayout) view.findViewById(R.id.fl_video);
        }
    }

    /**
     * Holder for the text-only style 1, with no media view.
     */
    class TextHolder {
        TextView title;
        ImageView tag;
        TextView author;
        TextView read;
        TextView time;
        LinearLayout closeLayout;

        public TextHolder(View view) {
            title = (TextView) view.findViewById(R.id.home_page_question_title);
            tag = (ImageView) view.findViewById(R.id.question_tag);
            author = (TextView) view.findViewById(R.id.question_author);
            read = (TextView) view.findViewById(R.id.question_read);
            time = (TextView) view.findViewById(R.id.question_time);
            closeLayout = (LinearLayout) view.findViewById(R.id.ll_close);
        }
    }

    class SubjectGridHolder {
        GridView gridView;
        ImageView image;
        TextView sortText;

        public SubjectGridHolder(View view) {
            gridView = (GridView) view.findViewById(R.id.nv_gridView);
            image = (ImageView) view.findViewById(R.id.iv_subject_image);
            sortText = (TextView) view.findViewById(R.id.tv_subject_sort);
        }
    }

    /**
     * Holder for the header row, attached to the header view once when it is inflated and read
     * back from the tag when that view is reused.
     */
    class MoreHolder {
        //用户头像显示布局
        LinearLayout userMoreLayout;
        //学科的图标布局
        LinearLayout subjectMoreLayout;
        //用户头像
        CircleImageView userMore1;
        CircleImageView userMore2;
        CircleImageView userMore3;
        //学科图标
        CircleImageView subjectMore1;
        CircleImageView subjectMore2;
        CircleImageView subjectMore3;

        public MoreHolder(View view) {
            userMoreLayout = (LinearLayout) view.findViewById(R.id.ll_user_more);
            subjectMoreLayout = (LinearLayout) view.findViewById(R.id.ll_subject_more);
            userMore1 = (CircleImageView) view.findViewById(R.id.icv_user_more_1);
            userMore2 = (CircleImageView) view.findViewById(R.id.icv_user_more_2);
            userMore3 = (CircleImageView) view.findViewById(R.id.icv_user_more_3);
            subjectMore1 = (CircleImageView) view.findViewById(R.id.icv_subject_more_1);
            subjectMore2 = (CircleImageView) view.findViewById(R.id.icv_subject_more_2);
            subjectMore3 = (CircleImageView) view.findViewById(R.id.icv_subject_more_3);
        }
    }
}
