/*
 * Binds a list of Question records to list rows, choosing one of five row layouts by each record's
 * viewStyle: text only, small image, big image, three images and video. getView builds or
 * re-inflates the row and wraps its child views in a holder class. It then fills in text,
 * visibility, image sizes and Glide image loads from the record. Clickable children carry their
 * row position under the R.id.list_position tag and use this adapter as their click listener, and
 * onClick forwards the tapped view to the callback given in setItemClickListener. The showClose
 * flag, fixed at construction, controls whether each row's close area is shown.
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
import com.nordania.wnwd.model.Banner;
import com.nordania.wnwd.model.Question;
import com.nordania.wnwd.model.Subject;
import com.nordania.wnwd.util.DateTimeUtils;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is also the click listener for children of every row it builds, so one listener
 * instance serves all rows.
 */
public class QuestionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Backing list for getCount, getItem and getView; it starts empty, addQuestions appends to it
     * and setQuestions replaces the reference with the caller's list.
     */
    private List<Question> questions = new ArrayList<Question>();
    private LayoutInflater inflater;
    private Context context;                        // 当前环境
    private ItemClickListener itemClickCallback;    // 点击接口

    List<Subject> subjects;

    List<Banner> banners;

    /**
     * 是否显示关闭的标志
     */
    boolean showClose = true;

    /**
     * Keeps showClose at its default of true, so every row shows its close area.
     */
    public QuestionAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Passing false hides the close area on all rows this adapter binds.
     */
    public QuestionAdapter(Context context, boolean showClose) {
        this.context = context;
        this.showClose = showClose;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends to whatever list is current, including a list handed in earlier through
     * setQuestions, which is then changed in place. Neither this nor setQuestions tells the list
     * view to redraw, so the caller calls notifyDataSetChanged afterwards.
     */
    public void addQuestions(List<Question> questions) {
        this.questions.addAll(questions);
        Logger.debug("Datas:", "size: " + this.questions.size() + "data: " + this.questions.toString());
    }

    /**
     * Stores the given list itself rather than a copy, so later changes by the caller show up in
     * getCount and getView. A null list throws at the size() call in the log line.
     */
    public void setQuestions(List<Question> questions) {
        this.questions = questions;
        Logger.debug("Datas:", "size: " + this.questions.size() + "data: " + this.questions.toString());
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int i) {
        return questions.get(i);
    }

    /**
     * The row position doubles as the id, so an id follows the position, not the record, when the
     * list changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * With a single view type, all rows share one recycling pool, so a convertView passed to
     * getView may come from any of the five layouts or from the placeholder.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * 按 16:9 的比例由宽度计算高度
     */
    public int getHeightByRatio(int width) {
        // Divides by 16/9 in float and truncates toward zero, so a width of 1080 gives about 607.5
        // and returns 607.
        return (int) (width / (16F / 9F));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Only the holder for the chosen style gets assigned; the others stay null and are never
        // read, because the bind switch below uses the same viewStyle.
        TextViewHolder textViewHolder = null;
        BigImageViewHolder bigImageViewHolder = null;
        SmallImageViewHolder smallImageViewHolder = null;
        ThreeImageViewHolder threeImageViewHolder = null;
        VideoViewHolder videoViewHolder = null;
        LinearLayout.LayoutParams params = null;

        // Image 宽度与高度
        int screenWidth = ToastUtil.getScreenSize(context).width;
        // Big rows span the screen less 30 dp. For example, a 1080 px screen where dp2px(30) gives
        // 90 yields a width of 990 and a height of 556 from getHeightByRatio.
        int bigItemWidth = screenWidth - ToastUtil.dp2px(context, 30.0F);
        int bigItemHeight = getHeightByRatio(bigItemWidth);
        // Three thumbnails share the row: the screen less 26 dp and a further 30 px, divided by
        // three with integer truncation. The 30 px matches the 5 px left and right margins that
        // style 4 puts on each of its three images. With 1080 px and dp2px(26) giving 78, (1080 -
        // 78 - 30) / 3 = 324, and the height is 182.
        int smallItemWidth = (screenWidth - ToastUtil.dp2px(context, 26.0F) - 30) / 3;
        int smallItemHeight = getHeightByRatio(smallItemWidth);


        // 数据
        Question data = questions.get(position);
        // A null viewStyle becomes -1. No case below matches -1 or any value outside 1 to 5. Such
        // a row binds nothing. It gets an empty placeholder view when no convertView was passed in,
        // and otherwise convertView is returned as it was passed in.
        int viewStyle = -1;
        // getViewStyle returns a boxed value, so it is checked for null before unboxing into the
        // int.
        if (data.getViewStyle() != null) {
            viewStyle = data.getViewStyle();
        }

        // 填充
        if (convertView == null) {

            // 判断条目样式
            switch (viewStyle) {
                // Layouts are inflated with attachToRoot false because the list itself attaches
                // the view that getView returns.
                case 1:
                    convertView = inflater.inflate(R.layout.list_item_question_01, viewGroup, false);
                    textViewHolder = new TextViewHolder(convertView);
                    convertView.setTag(textViewHolder);
                    break;
                case 2:
                    convertView = inflater.inflate(R.layout.list_item_question_02, viewGroup, false);
                    smallImageViewHolder = new SmallImageViewHolder(convertView);
                    convertView.setTag(smallImageViewHolder);
                    break;
                case 3:
                    convertView = inflater.inflate(R.layout.list_item_question_03, viewGroup, false);
                    bigImageViewHolder = new BigImageViewHolder(convertView);
                    convertView.setTag(bigImageViewHolder);
                    break;
                case 4:
                    convertView = inflater.inflate(R.layout.list_item_question_04, viewGroup, false);
                    threeImageViewHolder = new ThreeImageViewHolder(convertView);
                    convertView.setTag(threeImageViewHolder);
                    break;
                case 5:
                    convertView = inflater.inflate(R.layout.list_item_question_05, viewGroup, false);
                    videoViewHolder = new VideoViewHolder(convertView);
                    convertView.setTag(videoViewHolder);
                    break;
                default:
                    // Styles outside 1 to 5 get a bare View tagged with the Integer style, so a
                    // real style that later receives it sees a non-null tag and inflates its own
                    // layout.
                    convertView = new View(context);
                    convertView.setTag(viewStyle);
                    break;
            }

        } else {

            // 判断条目样式
            switch (viewStyle) {
                case 1:
                    // getTag() holds the holder set at inflation, and equals(null) is false for
                    // any non-null tag, so this case builds a new layout and holder instead of
                    // reusing convertView. The same check repeats for styles 2 to 5.
                    if (convertView.getTag().equals(null)) {
                        textViewHolder = (TextViewHolder) convertView.getTag();
                    } else {
                        convertView = inflater.inflate(R.layout.list_item_question_01, viewGroup, false);
                        textViewHolder = new TextViewHolder(convertView);
                        convertView.setTag(textViewHolder);
                    }
                    break;
                case 2:
                    if (convertView.getTag().equals(null)) {
                        smallImageViewHolder = (SmallImageViewHolder) convertView.getTag();
                    } else {
                        convertView = inflater.inflate(R.layout.list_item_question_02, viewGroup, false);
                        smallImageViewHolder = new SmallImageViewHolder(convertView);
                        convertView.setTag(smallImageViewHolder);
                    }
                    break;
                case 3:
                    if (convertView.getTag().equals(null)) {
                        bigImageViewHolder = (BigImageViewHolder) convertView.getTag();
                    } else {
                        convertView = inflater.inflate(R.layout.list_item_question_03, viewGroup, false);
                        bigImageViewHolder = new BigImageViewHolder(convertView);
                        convertView.setTag(bigImageViewHolder);
                    }
                    break;
                case 4:
                    if (convertView.getTag().equals(null)) {
                        threeImageViewHolder = (ThreeImageViewHolder) convertView.getTag();
                    } else {
                        convertView = inflater.inflate(R.layout.list_item_question_04, viewGroup, false);
                        threeImageViewHolder = new ThreeImageViewHolder(convertView);
                        convertView.setTag(threeImageViewHolder);
                    }
                    break;
                case 5:
                    if (convertView.getTag().equals(null)) {
                        videoViewHolder = (VideoViewHolder) convertView.getTag();
                    } else {
                        convertView = inflater.inflate(R.layout.list_item_question_05, viewGroup, false);
                        videoViewHolder = new VideoViewHolder(convertView);
                        convertView.setTag(videoViewHolder);
                    }
                    break;
            }

        }


        // 数据更新
        switch (viewStyle) {
            case 1:

                // Texts come straight from the record; hits is joined with a fixed suffix, and the
                // ask date string is turned into a relative time label by DateTimeUtils.
                textViewHolder.title.setText(data.getQuestion());
                textViewHolder.author.setText(data.getShortName());
                textViewHolder.readCount.setText(data.getHits() + "人已阅");
                textViewHolder.time.setText(DateTimeUtils.formatRelativeTimeFromText(data.getAskDate()));

                // Visibility is set in both branches, so the close area always follows showClose
                // and the tag image always follows isTop, whatever the view showed before.
                if (showClose) {
                    textViewHolder.closeLayout.setVisibility(View.VISIBLE);
                } else {
                    textViewHolder.closeLayout.setVisibility(View.GONE);
                }

                if (data.isTop()) {
                    textViewHolder.tagImage.setImageResource(R.drawable.img_top);
                    textViewHolder.tagImage.setVisibility(View.VISIBLE);
                } else {
                    textViewHolder.tagImage.setVisibility(View.GONE);
                }


                // 添加参数
                textViewHolder.title.setTag(R.id.list_position, position);
                // Keyed tags keep the row position apart from the holder stored as the plain tag
                // on convertView, and binding the view again overwrites the position.
                textViewHolder.author.setTag(R.id.list_position, position);
                textViewHolder.readCount.setTag(R.id.list_position, position);
                textViewHolder.time.setTag(R.id.list_position, position);
                // The close area is the only view this style wires to onClick.
                textViewHolder.closeLayout.setTag(R.id.list_position, position);

                // 添加监听
                textViewHolder.closeLayout.setOnClickListener(this);


                break;
            // Small-image rows size their one thumbnail like one of the three style-4 images, but
            // without margins.
            case 2:

                // 布局参数
                params = new LinearLayout.LayoutParams(smallItemWidth, smallItemHeight);

                smallImageViewHolder.title.setText(data.getQuestion());
                smallImageViewHolder.author.setText(data.getShortName());
                smallImageViewHolder.readCount.setText(data.getHits() + "人已阅");
                smallImageViewHolder.time.setText(DateTimeUtils.formatRelativeTimeFromText(data.getAskDate()));


                if (showClose) {
                    smallImageViewHolder.closeLayout.setVisibility(View.VISIBLE);
                } else {
                    smallImageViewHolder.closeLayout.setVisibility(View.GONE);
                }

                if (data.isTop()) {
                    smallImageViewHolder.tagImage.setImageResource(R.drawable.img_top);
                    smallImageViewHolder.tagImage.setVisibility(View.VISIBLE);
                } else {
                    smallImageViewHolder.tagImage.setVisibility(View.GONE);
                }

                // 添加参数
                smallImageViewHolder.title.setTag(R.id.list_position, position);
                smallImageViewHolder.author.setTag(R.id.list_position, position);
                smallImageViewHolder.readCount.setTag(R.id.list_position, position);
                smallImageViewHolder.time.setTag(R.id.list_position, position);
                smallImageViewHolder.image.setTag(R.id.list_position, position);
                smallImageViewHolder.closeLayout.setTag(R.id.list_position, position);


                // 添加监听
                smallImageViewHolder.image.setOnClickListener(this);
                smallImageViewHolder.closeLayout.setOnClickListener(this);

                // 填充数据
                smallImageViewHolder.image.setLayoutParams(params);
                // The size is applied before the Glide call, so the view already has its 16:9 box
                // when icon1 arrives.
                com.bumptech.glide.Glide.with(context).load(data.getIcon1()).into(smallImageViewHolder.image);
                break;
            // Big-image rows use the full bigItemWidth by bigItemHeight box and load iconBig
            // instead of icon1.
            case 3:
                // 布局参数
                params = new LinearLayout.LayoutParams(bigItemWidth, bigItemHeight);

                bigImageViewHolder.title.setText(data.getQuestion());
                bigImageViewHolder.author.setText(data.getShortName());
                bigImageViewHolder.readCount.setText(data.getHits() + "人已阅");
                bigImageViewHolder.time.setText(DateTimeUtils.formatRelativeTimeFromText(data.getAskDate()));

                if (showClose) {
                    bigImageViewHolder.closeLayout.setVisibility(View.VISIBLE);
                } else {
                    bigImageViewHolder.closeLayout.setVisibility(View.GONE);
                }

                if (data.isTop()) {
                    bigImageViewHolder.tagImage.setImageResource(R.drawable.img_top);
                    bigImageViewHolder.tagImage.setVisibility(View.VISIBLE);
                } else {
                    bigImageViewHolder.tagImage.setVisibility(View.GONE);
                }


                // 添加参数
                bigImageViewHolder.title.setTag(R.id.list_position, position);
                bigImageViewHolder.author.setTag(R.id.list_position, position);
                bigImageViewHolder.readCount.setTag(R.id.list_position, position);
                bigImageViewHolder.time.setTag(R.id.list_position, position);
                bigImageViewHolder.image.setTag(R.id.list_position, position);
                bigImageViewHolder.closeLayout.setTag(R.id.list_position, position);

                // 添加监听
                bigImageViewHolder.image.setOnClickListener(this);
                bigImageViewHolder.closeLayout.setOnClickListener(this);

                // 填充数据
                bigImageViewHolder.image.setLayoutParams(params);
                com.bumptech.glide.Glide.with(context).load(data.getIconBig()).into(bigImageViewHolder.image);
                break;
            case 4:
                // 布局参数
                params = new LinearLayout.LayoutParams(smallItemWidth, smallItemHeight);
                // One params object is shared by all three images, so each gets the same size and
                // the same 5 px side margins.
                params.setMargins(5, 0, 5, 0);

                threeImageViewHolder.title.setText(data.getQuestion());
                threeImageViewHolder.author.setText(data.getShortName());
                threeImageViewHolder.readCount.setText(data.getHits() + "人已阅");
                threeImageViewHolder.time.setText(DateTimeUtils.formatRelativeTimeFromText(data.getAskDate()));

                if (showClose) {
                    threeImageViewHolder.closeLayout.setVisibility(View.VISIBLE);
                } else {
                    threeImageViewHolder.closeLayout.setVisibility(View.GONE);
                }

                if (data.isTop()) {
                    threeImageViewHolder.tagImage.setImageResource(R.drawable.img_top);
                    threeImageViewHolder.tagImage.setVisibility(View.VISIBLE);
                } else {
                    threeImageViewHolder.tagImage.setVisibility(View.GONE);
                }


                // 添加参数
                threeImageViewHolder.title.setTag(R.id.list_position, position);
                threeImageViewHolder.author.setTag(R.id.list_position, position);
                threeImageViewHolder.readCount.setTag(R.id.list_position, position);
                threeImageViewHolder.time.setTag(R.id.list_position, position);
                threeImageViewHolder.image1.setTag(R.id.list_position, position);
                threeImageViewHolder.image2.setTag(R.id.list_position, position);
                threeImageViewHolder.image3.setTag(R.id.list_position, position);
                threeImageViewHolder.closeLayout.setTag(R.id.list_position, position);

                // 添加监听
                threeImageViewHolder.image1.setOnClickListener(this);
                threeImageViewHolder.image2.setOnClickListener(this);
                threeImageViewHolder.image3.setOnClickListener(this);
                threeImageViewHolder.closeLayout.setOnClickListener(this);


                // 填充数据
                threeImageViewHolder.image1.setLayoutParams(params);
                threeImageViewHolder.image2.setLayoutParams(params);
                threeImageViewHolder.image3.setLayoutParams(params);
                // icon1, icon2 and icon3 load into image1 to image3 in order; each image and the
                // close area forwards its click through onClick.
                com.bumptech.glide.Glide.with(context).load(data.getIcon1()).into(threeImageViewHolder.image1);
                com.bumptech.glide.Glide.with(context).load(data.getIcon2()).into(threeImageViewHolder.image2);
                com.bumptech.glide.Glide.with(context).load(data.getIcon3()).into(threeImageViewHolder.image3);
                break;
            // Video rows show a still preview sized to the big box; the VideoView is tagged but
            // not started here, and the play icon is left untouched.
            case 5:
                // 布局参数
                FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(bigItemWidth, bigItemHeight);

                videoViewHolder.title.setText(data.getQuestion());
                videoViewHolder.author.setText(data.getShortName());
                videoViewHolder.readCount.setText(data.getHits() + "人已阅");
                videoViewHolder.time.setText(DateTimeUtils.formatRelativeTimeFromText(data.getAskDate()));

                if (showClose) {
                    videoViewHolder.closeLayout.setVisibility(View.VISIBLE);
                } else {
                    videoViewHolder.closeLayout.setVisibility(View.GONE);
                }

                if (data.isTop()) {
                    videoViewHolder.tagImage.setImageResource(R.drawable.img_top);
                    videoViewHolder.tagImage.setVisibility(View.VISIBLE);
                } else {
                    videoViewHolder.tagImage.setVisibility(View.GONE);
                }


                // 添加参数
                videoViewHolder.title.setTag(R.id.list_position, position);
                videoViewHolder.author.setTag(R.id.list_position, position);
                videoViewHolder.readCount.setTag(R.id.list_position, position);
                videoViewHolder.time.setTag(R.id.list_position, position);
                videoViewHolder.videoView.setTag(R.id.list_position, position);
                videoViewHolder.closeLayout.setTag(R.id.list_position, position);
                videoViewHolder.videoContainer.setTag(R.id.list_position, position);


                // 添加监听
                videoViewHolder.videoContainer.setOnClickListener(this);
                videoViewHolder.closeLayout.setOnClickListener(this);

                // 填充数据
                videoViewHolder.previewImage.setLayoutParams(videoParams);
                // An empty iconBig shows the bundled video_preview drawable; any other value, null
                // included, is handed to Glide.
                if (!"".equals(data.getIconBig())) {
                    com.bumptech.glide.Glide.with(context).load(data.getIconBig()).into(videoViewHolder.previewImage);
                } else {
                    videoViewHolder.previewImage.setImageResource(R.drawable.video_preview);
                }
                break;
        }

        // The returned view is the one built or re-inflated above, or, for unmatched styles, the
        // placeholder or the passed convertView.
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // setItemClickListener must be called before any row can be clicked. The view is passed as
        // is and carries its row in the R.id.list_position tag.
        itemClickCallback.itemClick(view);
    }

    /**
     * Clicks on whole rows do nothing here; taps reach the callback only through the child views
     * wired to onClick.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }


    /**
     * 获取问答列表
     */
    public List<Question> getQuestions() {
        // Returns the live list, not a copy, so changes made through it alter what the adapter
        // shows after the next refresh.
        return questions;
    }

    /**
     * 设置条目点击回调
     */
    public void setItemClickListener(ItemClickListener itemClickCallback) {
        // Replaces any earlier callback; the one callback serves every row, since all rows share
        // this adapter as listener.
        this.itemClickCallback = itemClickCallback;
    }

    /**
     * 文字条目
     */
    class TextViewHolder {
        LinearLayout closeLayout;
        TextView title;
        TextView time;
        TextView readCount;
        TextView author;
        ImageView tagImage;

        /**
         * Looks up the views shared by all row layouts by id. The casts assume each layout
         * declares them with these types, and a missing id leaves its field null until getView
         * uses it.
         */
        public TextViewHolder(View convertView) {
            this.title = (TextView) convertView.findViewById(R.id.home_page_question_title); //问答标题
            this.tagImage = (ImageView) convertView.findViewById(R.id.question_tag);
            this.author = (TextView) convertView.findViewById(R.id.question_author);
            this.readCount = (TextView) convertView.findViewById(R.id.question_read);
            this.time = (TextView) convertView.findViewById(R.id.question_time);
            this.closeLayout = (LinearLayout) convertView.findViewById(R.id.ll_close);
        }
    }

    /**
     * 小图条目
     */
    class SmallImageViewHolder {

        LinearLayout closeLayout;
        TextView title;
        TextView time;
        TextView readCount;
        TextView author;
        ImageView image;
        ImageView tagImage;

        /**
         * Adds the single thumbnail, found under its own small image id, to the shared title, tag,
         * author, read, time and close views.
         */
        public SmallImageViewHolder(View convertView) {
            this.title = (TextView) convertView.findViewById(R.id.home_page_question_title); //问答标题
            this.tagImage = (ImageView) convertView.findViewById(R.id.question_tag);
            this.author = (TextView) convertView.findViewById(R.id.question_author);
            this.readCount = (TextView) convertView.findViewById(R.id.question_read);
            this.time = (TextView) convertView.findViewById(R.id.question_time);
            this.image = (ImageView) convertView.findViewById(R.id.home_page_question_image_s);
            this.closeLayout = (LinearLayout) convertView.findViewById(R.id.ll_close);
        }
    }


    /**
     * 大图条目
     */
    class BigImageViewHolder {
        LinearLayout closeLayout;
        TextView title;
        TextView time;
        TextView readCount;
        TextView author;
        ImageView image;
        ImageView tagImage;

        /**
         * Same lookups as the small holder, except that it reads the big image id, which getView
         * resizes to the big box.
         */
        public BigImageViewHolder(View convertView) {
            this.title = (TextView) convertView.findViewById(R.id.home_page_question_title); //问答标题
            this.tagImage = (ImageView) convertView.findViewById(R.id.question_tag);
            this.author = (TextView) convertView.findViewById(R.id.question_author);
            this.readCount = (TextView) convertView.findViewById(R.id.question_read);
            this.time = (TextView) convertView.findViewById(R.id.question_time);
            this.image = (ImageView) convertView.findViewById(R.id.home_page_question_image_b);
            this.closeLayout = (LinearLayout) convertView.findViewById(R.id.ll_close);
        }
    }

    /**
     * 多小图条目
     */
    class ThreeImageViewHolder {
        LinearLayout closeLayout;
        TextView title;
        TextView time;
        TextView readCount;
        TextView author;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        ImageView tagImage;

        /**
         * Finds the three image ids that getView fills with icon1, icon2 and icon3 and sizes with
         * one shared params object.
         */
        public ThreeImageViewHolder(View convertView) {
            this.title = (TextView) convertView.findViewById(R.id.home_page_question_title); //问答标题
            this.tagImage = (ImageView) convertView.findViewById(R.id.question_tag);
            this.author = (TextView) convertView.findViewById(R.id.question_author);
            this.readCount = (TextView) convertView.findViewById(R.id.question_read);
            this.time = (TextView) convertView.findViewById(R.id.question_time);
            this.image1 = (ImageView) convertView.findViewById(R.id.home_page_question_image_01);
            this.image2 = (ImageView) convertView.findViewById(R.id.home_page_question_image_02);
            this.image3 = (ImageView) convertView.findViewById(R.id.home_page_question_image_03);
            this.closeLayout = (LinearLayout) convertView.findViewById(R.id.ll_close);
        }
    }

    /**
     * 视频
     */
    class VideoViewHolder {
        LinearLayout closeLayout;
        TextView title;
        TextView time;
        TextView readCount;
        TextView author;
        ImageView previewImage;
        ImageView playIcon;
        VideoView videoView;
        FrameLayout videoContainer;
        ImageView tagImage;

        /**
         * Besides the shared views, finds the preview image, the play icon, the VideoView and the
         * FrameLayout container that takes the row's video clicks.
         */
        public VideoViewHolder(View convertView) {

            this.title = (TextView) convertView.findViewById(R.id.home_page_question_title); //问答标题
            this.tagImage = (ImageView) convertView.findViewById(R.id.question_tag);
            this.author = (TextView) convertView.findViewById(R.id.question_author);
            this.readCount = (TextView) convertView.findViewById(R.id.question_read);
            this.time = (TextView) convertView.findViewById(R.id.question_time);
            this.previewImage = (ImageView) convertView.findViewById(R.id.iv_video_preview);
            this.playIcon = (ImageView) convertView.findViewById(R.id.iv_video_center);
            this.videoView = (VideoView) convertView.findViewById(R.id.vv_video);
            this.closeLayout = (LinearLayout) convertView.findViewById(R.id.ll_close);
            this.videoContainer = (FrameLayout) convertView.findViewById(R.id.fl_video);
        }
    }

    /**
     * subject
     */
    class SubjectViewHolder {
        ImageView subjectImage;
        TextView sortName;
        GridView gridView;

        public SubjectViewHolder(View convertView) {

            this.gridView = (GridView) convertView.findViewById(R.id.nv_gridView);
            this.subjectImage = (ImageView) convertView.findViewById(R.id.iv_subject_image);
            this.sortName = (TextView) convertView.findViewById(R.id.tv_subject_sort);
        }
    }
}
