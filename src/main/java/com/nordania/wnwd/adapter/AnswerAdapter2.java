/*
 * Renders a list of answered questions. Each row shows the question text, the answer as HTML in a
 * WebView, a relative answer time, a like count, image attachments as thumbnails and document
 * attachments in a nested list. classifyFiles splits attachments by URL suffix, both when binding
 * and again when a file is tapped, so the tapped position maps back to the same document. Row
 * views carry their list position under a tag id, which the shared click handlers read to find the
 * owning answer. Question and answer clicks go to the callback given to setItemClickCallback;
 * thumbnails open a full preview and documents open a file viewer.
 */
package com.nordania.wnwd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.callback.ItemClickListener;
import com.nordania.wnwd.callback.ItemTouchListener;
import com.nordania.wnwd.model.AnswerEntity;
import com.nordania.wnwd.ui.imagepicker.NetImagePreviewActivity;
import com.nordania.wnwd.ui.item.FileItemActivity;
import com.nordania.wnwd.util.DateTimeUtils;
import com.nordania.wnwd.util.ToastUtil;
import com.nordania.wnwd.widget.ZFlowLayout;
import com.nordania.wnwd.widget.maxheightviews.MaxHeightListView;

import java.util.ArrayList;
import java.util.List;

public class AnswerAdapter2 extends BaseAdapter implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Replaced wholesale by setAnswers and extended by addAnswers. Neither call notifies the list,
     * so callers must do that themselves.
     */
    private List<AnswerEntity> answers = new ArrayList<>();
    private static String TAG = "MyAnswerActivity";

    private ItemClickListener itemClickCallback;
    private ItemTouchListener touchCallback;
    /**
     * Holder of the row most recently bound. initWebView configures this holder's WebView, so the
     * holder must be assigned before that call.
     */
    AnswerViewHolder holder = null;
    /**
     * Rebuilt for every bound row, so it refers only to the latest row's documents; each nested
     * list keeps its own adapter reference.
     */
    AnswerFileAdapter fileAdapter;

    public AnswerAdapter2(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to that list show
     * up here as well.
     */
    public void setAnswers(List<AnswerEntity> mAnswers){
        this.answers = mAnswers;
    }

    @Override
    public int getCount() {
        return answers.size();
    }

    @Override
    public Object getItem(int position) {
        return answers.get(position);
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
        // Fresh lists on each bind keep one row's attachments from leaking into another.
        List<AnswerEntity.AnswerFile> imageFiles = new ArrayList<>();
        List<AnswerEntity.AnswerFile> docFiles = new ArrayList<>();
        AnswerEntity answer = answers.get(position);
        // A null entry returns the recycled view unchanged, which may be null when no view was
        // supplied.
        if (answer == null) return convertView;
        List<AnswerEntity.AnswerFile> answerFiles = answer.getAnswerFiles();
        String answerText = answer.getAnswer();
        classifyFiles(answerFiles, imageFiles, docFiles);
        fileAdapter = new AnswerFileAdapter(context, docFiles, R.layout.list_item_answer_file);
        //缓存视图控件
        if (convertView==null){
            convertView = inflater.inflate(R.layout.list_item_answer, parent, false);
            holder = new AnswerViewHolder(convertView);
            convertView.setTag(holder);
            // WebView settings are applied only when a row is first inflated; recycled rows keep
            // the settings they already have.
            initWebView();//配置webview
        } else {
            holder = (AnswerViewHolder)convertView.getTag();
        }
        //记录列表位置
        holder.questionText.setTag(R.id.list_position, position);
        holder.answerView.setTag(R.id.list_position, position);
        holder.imageLayout.setTag(R.id.list_position, position);
        holder.fileList.setTag(R.id.list_position, position);

        // The adapter itself listens for clicks on the question and the answer. onClick hands the
        // view to the callback, which can read the stored position tag.
        holder.questionText.setOnClickListener(this);
        holder.answerView.setOnClickListener(this);
        holder.container.setBackgroundColor(context.getResources().getColor(R.color.bg_gray_xlittle));
        if (answer.getQuestion()!=null && answer.getQuestion().getQuestion()!=null) {
            holder.questionText.setText(answer.getQuestion().getQuestion());
        } else {
            holder.questionText.setText("");
        }
        // A missing date or a negative like count leaves the text blank, while zero likes still
        // shows "0个点赞".
        if (answer.getAnswerDate() != null) holder.timeText.setText(DateTimeUtils.formatRelativeTimeFromText(answer.getAnswerDate()));
        else holder.timeText.setText("");
        if (answer.getZan() >= 0) holder.zanText.setText(answer.getZan()+"个点赞");
        else holder.zanText.setText("");
        // The answer HTML is loaded directly from the string with no base URL and is decoded as
        // UTF-8.
        holder.answerView.loadDataWithBaseURL(null, answerText, "text/html", "UTF-8", null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Answers over 180 characters get a fixed height of 250 px, and shorter or missing ones
        // wrap their content. New params are built on every bind, so a recycled row drops a
        // previous fixed height.
        if (answerText != null && answerText.length()>180) {
            lp.height = 250;
        }
        holder.answerView.setLayoutParams(lp);

        showImages(holder.imageLayout, imageFiles);//显示相关图片

        // The nested list gets this row's document adapter, and this adapter handles its item
        // clicks.
        holder.fileList.setAdapter(fileAdapter);
        holder.fileList.setOnItemClickListener(this);
        // The nested list's height is set to fit all its rows, using each item's height measured
        // with no size constraint. Example: three rows of 60 px with a 2 px divider give 3×60 +
        // 2×2 = 184 px.
        int totalHeight = 0;
        for (int i = 0; i < fileAdapter.getCount(); i++) {
            // 获取ListView的每个Item
            View listItem = fileAdapter.getView(i, null, holder.fileList);
            // 测量Item的高度
            listItem.measure(0, 0);
            // 获取总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = holder.fileList.getLayoutParams();
        params.height = totalHeight
                + (holder.fileList.getDividerHeight() * (fileAdapter.getCount() - 1));
        // ListView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        holder.fileList.setLayoutParams(params);

        return convertView;
    }

    /**
     * One instance is cached per inflated row through the view's tag.
     */
    class AnswerViewHolder {
        LinearLayout container;//答疑控件最上层容器
        TextView questionText;//答疑问题题目
        WebView answerView;//答疑内容
        ZFlowLayout imageLayout;//显示图片
        MaxHeightListView fileList;
        TextView timeText;//答疑时间
        TextView zanText;//赞数

        public AnswerViewHolder(View itemView) {
            this.questionText = (TextView) itemView.findViewById(R.id.tv_question);
            this.answerView = (WebView) itemView.findViewById(R.id.wv_answer);
            this.imageLayout = (ZFlowLayout) itemView.findViewById(R.id.fl_answer_image);
            this.fileList = (MaxHeightListView) itemView.findViewById(R.id.lv_answer_file);
            this.timeText = (TextView) itemView.findViewById(R.id.answer_time);
            this.zanText = (TextView) itemView.findViewById(R.id.answer_zan_count);
            this.container = (LinearLayout) itemView.findViewById(R.id.answer_container);
        }
    }

    @Override
    public void onClick(View v) {
        // setItemClickCallback must have been called first, because the click is passed straight
        // to that callback.
        itemClickCallback.itemClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView listView = (ListView) parent;
        // The file list's own position tag identifies the answer. The clicked position indexes
        // that answer's documents, which are rebuilt with the same classifyFiles rules so their
        // order matches the nested adapter's.
        int myPosition = (Integer) listView.getTag(R.id.list_position);
        ToastUtil.showToast(context, "list item "+position+" clicked");
        // 文件列表只显示文档类文件，按同样规则取出被点击的文件
        List<AnswerEntity.AnswerFile> docFiles = new ArrayList<>();
        classifyFiles(answers.get(myPosition).getAnswerFiles(), new ArrayList<AnswerEntity.AnswerFile>(), docFiles);
        String url = docFiles.get(position).getUrl();

        // The network is checked first. A non-empty URL then opens FileItemActivity with the URL
        // under "file_url"; otherwise a toast says the file does not exist.
        if (ToastUtil.isNetworkAvailable(context) == true) {
            if (url != null && !"".equals(url)) {
                Intent intent = new Intent(context, FileItemActivity.class);
                intent.putExtra("file_url", url);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(context, "文件不存在");
            }
        } else {
            ToastUtil.showToast(context, R.string.net_state);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the touch event go on to the view's own handling after the callback
        // has seen it.
        touchCallback.onTouch(v, event);
        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Scroll bars are hidden and the background made fully transparent so the row's gray
        // container shows through.
        this.holder.answerView.setHorizontalScrollBarEnabled(false);
        this.holder.answerView.setVerticalScrollBarEnabled(false);
//设置webview背景透明
        this.holder.answerView.setBackgroundColor(0);
        this.holder.answerView.getBackground().setAlpha(0);

        WebSettings webSettings = this.holder.answerView.getSettings();
        //重写WebViewClient,使网页在本WebView中打开
        this.holder.answerView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
//设置自适应屏幕
        webSettings.setLoadWithOverviewMode(true); //加载页面到WebView里
        webSettings.setJavaScriptEnabled(false);//设置JavaScript是否可用
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportZoom(true);//设置是否可用缩放
        webSettings.setBuiltInZoomControls(false);//设置缩放
        webSettings.setDisplayZoomControls(false);//设置隐藏缩放的控件
        webSettings.setDomStorageEnabled(true); //Set Dom 是否可用
        webSettings.setDefaultTextEncodingName("UTF-8");//设置文本编码
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//适应任意的页面
        webSettings.setDefaultFontSize(16);//设置默认字体大小
        // The app version is appended to the system user agent. If reading the version fails, the
        // error is printed and the default user agent is kept.
        String ua = webSettings.getUserAgentString();
        /** 在系统浏览器user-agent后追加应用版本 */
        try {
            webSettings.setUserAgentString(ua + "; wnwd /" + ToastUtil.getAppVersion(this.context));
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        // Mixed content mode exists only from Lollipop on; this setting lets HTTPS pages load HTTP
        // resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    public void setItemClickCallback(ItemClickListener itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public void setTouchCallback(ItemTouchListener touchCallback) {
        this.touchCallback = touchCallback;
    }

    public void addAnswers(List<AnswerEntity> addList) {
        answers.addAll(addList);
    }

    public List<AnswerEntity> getAnswers() {
        return answers;
    }

    /**
     * Adds each file to imageFiles or docFiles by URL suffix, and the suffix check is
     * case-sensitive. Files with a null or empty URL, or any other suffix, go to neither list.
     * Example: "b.png" is an image, "c.pdf" a document and "a.PNG" neither. Null or empty input
     * leaves both lists untouched.
     */
    private void classifyFiles(List<AnswerEntity.AnswerFile> answerFiles, List<AnswerEntity.AnswerFile> imageFiles, List<AnswerEntity.AnswerFile> docFiles) {
        if (answerFiles == null || answerFiles.size()<=0) return;
        for( AnswerEntity.AnswerFile file : answerFiles) {
            if (file.getUrl() == null || "".equals(file.getUrl())) continue;
            String url = file.getUrl();
            if (url.endsWith(".jpg") || url.endsWith(".png") || url.endsWith(".jpeg") || url.endsWith(".gif") || url.endsWith(".bmp")) {
                imageFiles.add(file);
            } else if (url.endsWith(".ppt") || url.endsWith(".pptx") || url.endsWith(".xls") || url.endsWith(".xlsx") || url.endsWith(".doc") || url.endsWith(".docx") || url.endsWith(".pdf") || url.endsWith(".rar") || url.endsWith(".zip") || url.endsWith(".7z")) {
                docFiles.add(file);
            }
        }
    }

    private void showImages(ZFlowLayout imageLayout, List<AnswerEntity.AnswerFile> images) {
        // Each thumbnail is a third of the screen width minus 20 dp wide, with its height at a
        // 16:9 ratio from getImageHeight.
        int itemWidth = ToastUtil.getDisplayPixel(context).width/3 - ToastUtil.dip2px(context, 20.0F);
        int itemHeight = getImageHeight(itemWidth);

        // One params object is shared by every thumbnail added in this call.
        final ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(itemWidth, itemHeight);
        layoutParams.setMargins(10, 0, 10, 0);
        // Clearing first stops a recycled row from keeping the previous answer's thumbnails.
        imageLayout.removeAllViews();
        for (final AnswerEntity.AnswerFile file : images) {
            View itemView = inflater.inflate(R.layout.grid_item_image, null);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_picker);
            ImageButton deleteImage = (ImageButton) itemView.findViewById(R.id.ib_delete);
            deleteImage.setVisibility(View.GONE);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            com.bumptech.glide.Glide.with(context).load(file.getUrl()).into(imageView);
            imageLayout.addView(itemView, layoutParams);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview opens on the tapped image's index in this row's image list.
                    openImagePreview(images, images.indexOf(file));
                }
            });
        }
    }

    /**
     * Passes every URL and the selected index in the intent's bundle, under "key_pic_url" and
     * "key_pic_selected".
     */
    private void openImagePreview(List<AnswerEntity.AnswerFile> urls, int position) {
        ArrayList<String> url_lists= new ArrayList<>();
        for (AnswerEntity.AnswerFile url : urls) {
            url_lists.add(url.getUrl());
        }
        Intent intent = new Intent(context, NetImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("key_pic_selected", position);
        bundle.putStringArrayList("key_pic_url", url_lists);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Divides by 16/9 and truncates, so a width of 320 gives 180.
     */
    public int getImageHeight(int width) {
        return (int) (width / 1.7777778f);
    }
}
