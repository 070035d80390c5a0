/*
 * Supplies list rows for a feed of answers: each row shows the author's avatar, name, about text
 * and follow icon, renders the answer body as HTML in a web view, lays out image attachments as
 * tappable thumbnails, and lists document attachments through a nested AnswerFileAdapter whose
 * height is set to fit all its rows. getView first splits an answer's attachments by URL suffix,
 * then binds the reused or newly inflated row. Taps on the avatar, author name, follow icon and
 * like count all go to one ItemClickListener. Each of those views carries its row position under
 * the R.id.list_position tag, so the listener can tell rows apart.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.callback.ItemClickListener;
import com.nordania.wnwd.model.AnswerEntity;
import com.nordania.wnwd.model.UserEntity;
import com.nordania.wnwd.ui.imagepicker.NetImagePreviewActivity;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.CircleImageView;
import com.nordania.wnwd.widget.MyWebView;
import com.nordania.wnwd.widget.ZFlowLayout;
import com.nordania.wnwd.widget.maxheightviews.MaxHeightListView;

import java.util.ArrayList;
import java.util.List;

/**
 * package: com.nordania.wnwd.adapter
 * <p/>
 * 回答列表
 */

public class AnswerAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Backing list; setAnswers replaces it and addAnswers extends it, and neither notifies the
     * list view, so callers must call notifyDataSetChanged afterwards.
     */
    private List<AnswerEntity> answers;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Receives every tap on the avatar, author, follow icon and like views; it must be set before
     * any of them is tapped, since onClick calls it directly.
     */
    private ItemClickListener clickListener;
    /**
     * Read once at construction from the app's current user, so App must already hold a user when
     * the adapter is created; each answer's author is compared against it to decide whether the
     * follow icon shows.
     */
    private int currentUserId;

    public AnswerAdapter(Context context) {
        answers = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
        currentUserId = App.getInstance().getCurrentUser().getUserId();
    }

    public void setAnswers(List<AnswerEntity> answers) {
        this.answers = answers;
    }

    @Override
    public int getCount() {
        return answers.size();
    }

    @Override
    public Object getItem(int i) {
        return answers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * These three are fields, not locals, so they carry the last bound row's state between getView
     * calls; initWebView reads holder, so holder must be assigned before it is called.
     */
    List<AnswerEntity.AnswerFile> answerFiles = new ArrayList<>();
    AnswerHolder holder = null;
    AnswerFileAdapter fileAdapter;

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        List<AnswerEntity.AnswerFile> images = new ArrayList<>();
        List<AnswerEntity.AnswerFile> files = new ArrayList<>();
        AnswerEntity answer = answers.get(position);
        if (answer != null) {
            answerFiles = answer.getAnswerFiles();
            String answerstr = answer.getAnswer();
            UserEntity user = answer.getUser();
            //分离图片和文件
            classifyFiles(answerFiles, images, files);
            // A fresh attachment adapter is built on every bind, holding only this answer's
            // document-type files.
            fileAdapter = new AnswerFileAdapter(context, files, R.layout.list_item_answer_file);

            // Web view settings are applied only when a row is first inflated; a recycled row
            // keeps the settings it already has.
            if (view == null) {
                view = inflater.inflate(R.layout.list_item_wd_answer, viewGroup, false);
                holder = new AnswerHolder(view);
                //设置webview 属性
                initWebView();
                view.setTag(holder);
            } else {
                holder = (AnswerHolder) view.getTag();
            }

            //设置数据
            //头像
            holder.avatarView.setTag(R.id.list_position, position);
            // Every clickable view stores the current position so the shared onClick path can find
            // which answer was tapped; rebinding overwrites the position left by a recycled row.
            holder.authorView.setTag(R.id.list_position, position);
            holder.authorAboutView.setTag(R.id.list_position, position);
            holder.focusIcon.setTag(R.id.list_position, position);
            holder.webView.setTag(R.id.list_position, position);
            holder.imageLayout.setTag(R.id.list_position, position);
            holder.fileList.setTag(R.id.list_position, position);
            holder.dateView.setTag(R.id.list_position, position);
            holder.zanView.setTag(R.id.list_position, position);
            //监听
            holder.avatarView.setOnClickListener(this);
            holder.authorView.setOnClickListener(this);
            holder.focusIcon.setOnClickListener(this);
            holder.zanView.setOnClickListener(this);

            if (user != null) {
                // A missing or empty picture URL falls back to the default head drawable, so a
                // recycled row never keeps the previous author's avatar.
                if (user.getHeadPicture() != null && !"".equals(user.getHeadPicture())) {
                    Glide.with(context).load(answer.getUser().getHeadPicture()).into(holder.avatarView);
                } else {
                    Glide.with(context).load(R.drawable.head_male_unlogin).into(holder.avatarView);
                }
                if (user.getAboutMe() != null && !"".equals(user.getAboutMe())) {
                    holder.authorAboutView.setText(user.getAboutMe());
                } else {
                    holder.authorAboutView.setText("");
                }

                // The follow icon appears only when the author has an id that differs from the
                // signed-in user's id; its selected state mirrors whether that author is already
                // followed.
                if (user.getUserId() != null && user.getUserId() != currentUserId) {//不是自己
                    holder.focusIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.focusIcon.setVisibility(View.GONE);
                }
                holder.focusIcon.setSelected(user.isFocus());
            }
            // Without a short name the author shows as the fixed user prefix followed by the user
            // id; with no user at all the name is blank.
            if (answer.getShortName() == null || "".equals(answer.getShortName())) {
                holder.authorView.setText(user != null ? "用户" + user.getUserId() : "");
            } else {
                holder.authorView.setText(answer.getShortName());//作者或真实姓名
            }

            //显示webview
            holder.webView.loadDataWithBaseURL(null, answerstr, "text/html", "UTF-8", null);

            // Image attachments go into the flow layout, while document attachments feed the
            // nested list.
            addImages(holder.imageLayout, images);
            holder.fileList.setAdapter(fileAdapter);

            // Each attachment row is inflated and measured with an unspecified size, and the
            // heights are summed plus one divider between each pair, so the nested list is tall
            // enough to show every file without scrolling; e.g. three 60px rows with a 2px divider
            // give 180 + 2 × 2 = 184px.
            int totalHeight = 0;
            for (int i = 0; i < fileAdapter.getCount(); i++) {
                View listItem = fileAdapter.getView(i, null, holder.fileList);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params2 = holder.fileList.getLayoutParams();
            params2.height = totalHeight + (holder.fileList.getDividerHeight() * (fileAdapter.getCount() - 1));
            holder.fileList.setLayoutParams(params2);

            //日期
            holder.dateView.setText(answer.getAnswerDate());
            //点赞状态
            holder.zanView.setSelected(answer.isZan());
            // The like count is shown as plain number text, and the selected state marks whether
            // the current user has liked this answer.
            holder.zanView.setText(String.valueOf(answer.getZan()));

        }

        // A null answer returns the incoming view without binding anything.
        return view;
    }

    @Override
    public void onClick(View view) {
        // Forwards the raw view; the listener reads its R.id.list_position tag to know the row.
        clickListener.itemClick(view);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * Sorts attachments by lower-case URL suffix: image suffixes go to images, and document, PDF
     * and archive suffixes go to files. Anything else, including upper-case suffixes such as .JPG
     * and null or empty URLs, lands in neither list. A null or empty input leaves both lists
     * empty.
     */
    private void classifyFiles(List<AnswerEntity.AnswerFile> answerFiles, List<AnswerEntity.AnswerFile> images, List<AnswerEntity.AnswerFile> files) {
        if (answerFiles != null && answerFiles.size() > 0) {
            for (AnswerEntity.AnswerFile answerFile : answerFiles) {
                if (answerFile.getUrl() != null && !"".equals(answerFile.getUrl())) {
                    String url = answerFile.getUrl();
                    if (url.endsWith(".jpg") || url.endsWith(".png") || url.endsWith(".jpeg")
                            || url.endsWith(".gif") || url.endsWith(".bmp")) {
                        images.add(answerFile);
                    } else if (url.endsWith(".ppt") || url.endsWith(".pptx") || url.endsWith(".xls") || url.endsWith(".xlsx")
                            || url.endsWith(".doc") || url.endsWith(".docx") || url.endsWith(".pdf")
                            || url.endsWith(".rar") || url.endsWith(".zip") || url.endsWith(".7z")) {
                        files.add(answerFile);
                    }
                }
            }
        }
    }

    /**
     * Sets up the web view of the holder field with hidden scrollbars, pinch zoom without
     * on-screen controls, and a single-column layout with a 16 default font size.
     */
    private void initWebView() {
        holder.webView.setHorizontalScrollBarEnabled(false);//水平不显示
        holder.webView.setVerticalScrollBarEnabled(false); //垂直不显示
        WebSettings webSettings = holder.webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportZoom(true);//支持页面缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置字体大小
        webSettings.setDefaultFontSize(16);
        //获取原UA
        String ua = webSettings.getUserAgentString();

        // Appends the app marker and version to the stock user agent; if the version lookup
        // throws, the stock user agent stays in place.
        try {
            String vn = ToastUtil.getAppVersion(context);
            webSettings.setUserAgentString(ua + "; wnwd /" + vn);//为APP 添加UA
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Mixed content mode exists only from Lollipop on, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * Thumbnail width splits the screen into three columns after removing 20dp of padding and six
     * 10px margins, two per tile; the height then follows getImageHeight. For a 1080px screen at
     * density 3: (1080 − 60 − 60) / 3 = 320 wide and 180 high.
     */
    private void addImages(ZFlowLayout imageLayout, final List<AnswerEntity.AnswerFile> images) {
        int margin = 10;
        int padding = ToastUtil.dip2px(context, 20.0F);
        int width = (ToastUtil.getScreenSize(context).width - padding - margin * 6) / 3;
        int height = getImageHeight(width);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width, height);
        params.setMargins(margin, margin, margin, margin);
        // A recycled row still holds the previous answer's thumbnails, so they are cleared before
        // this answer's images are added.
        imageLayout.removeAllViews();

        for (final AnswerEntity.AnswerFile image : images) {
            View view = inflater.inflate(R.layout.grid_item_image, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_picker);
            ImageButton btDel = (ImageButton) view.findViewById(R.id.ib_delete);
            // The shared grid item layout has a delete button, which is hidden here because this
            // list offers no removal.
            btDel.setVisibility(View.GONE);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(image.getUrl()).into(imageView);
            imageLayout.addView(view, params);
            //添加监听
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preview opens at the tapped image's index within this answer's image
                    // list.
                    int index = images.indexOf(image);
                    openImagePreview(images, index);
                }
            });
        }
    }

    /**
     * Starts the network preview screen with every image URL of the answer, passed under
     * key_pic_url, and the index to show first, passed under key_pic_selected.
     */
    private void openImagePreview(List<AnswerEntity.AnswerFile> images, int index) {
        ArrayList<String> urls = new ArrayList<>();
        for (AnswerEntity.AnswerFile file : images) {
            urls.add(file.getUrl());
        }
        Intent intent = new Intent(context, NetImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("key_pic_selected", index);
        bundle.putStringArrayList("key_pic_url", urls);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void addAnswers(List<AnswerEntity> answers) {
        this.answers.addAll(answers);
    }

    /**
     * Divides by the fixed ratio and truncates to int, e.g. a width of 320 gives 180.
     */
    public int getImageHeight(int width) {
        return (int) (width / 1.7777778F);
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<AnswerEntity> getAnswers() {
        return answers;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Caches the row's subviews so a recycled row skips the findViewById lookups.
     */
    class AnswerHolder {
        CircleImageView avatarView;
        TextView authorView;
        TextView authorAboutView;
        ImageView focusIcon;
        MyWebView webView;
        ZFlowLayout imageLayout;
        MaxHeightListView fileList;
        TextView dateView;
        TextView zanView;

        public AnswerHolder(View view) {
            avatarView = (CircleImageView) view.findViewById(R.id.iv_avatar);
            authorView = (TextView) view.findViewById(R.id.main_author);
            authorAboutView = (TextView) view.findViewById(R.id.main_author_about);
            focusIcon = (ImageView) view.findViewById(R.id.is_focus);
            webView = (MyWebView) view.findViewById(R.id.wv_answer);
            imageLayout = (ZFlowLayout) view.findViewById(R.id.fl_answer_image);
            fileList = (MaxHeightListView) view.findViewById(R.id.lv_answer_file);
            dateView = (TextView) view.findViewById(R.id.tv_answer_date);
            zanView = (TextView) view.findViewById(R.id.main_answer_zan);
        }
    }
}
