/*
 * Renders each TestItem as a question page with four parts: HTML question text in a WebView, one
 * inflated row per option, the correct and chosen answers, and an analysis area. The analysis
 * controls depend on viewMode and mode. The first tap on any option of an item toggles that
 * option, sets the item's clickFlag and reveals the analysis; later taps on that item are ignored.
 * The analysis button either toggles the text analysis, opens an audio player, or, in practice
 * mode outside mode 1, calls payForOrder on the hosting PraticeActivity. The video entry fetches a
 * play auth over the network before starting MediaPlayerActivity.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.api.ApiClient;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.callback.ApiCallback;
import com.nordania.wnwd.model.TestItem;
import com.nordania.wnwd.model.result.VidResult;
import com.nordania.wnwd.ui.course.MediaPlayerActivity;
import com.nordania.wnwd.ui.course.PraticeActivity;
import com.nordania.wnwd.util.ViewHolder;

import java.util.List;

public class TestItemAdapter2 extends BaseListAdapter<TestItem> {

    /**
     * In practice mode, only mode == 1 unlocks the analysis controls; any other value makes the
     * analysis button call payForOrder.
     */
    private int mode;
    /**
     * Raw screen coordinates of the last ACTION_DOWN on any option WebView. They are shared by all
     * rows and read back on the matching ACTION_UP.
     */
    private float downX;
    private float downY;
    private List<TestItem> items;
    /**
     * Constructor context. It is cast to PraticeActivity when payForOrder is needed and is used to
     * start the player activities.
     */
    private Context context;
    private int viewMode; //0代表练习模式，1代表查看解析模式

    public TestItemAdapter2(Context context, List<TestItem> list, int layoutId, int viewMode) {
        super(context, list, layoutId);
        this.context = context;
        this.viewMode = viewMode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    private int index;


    @Override
    public void convert(final ViewHolder holder, final TestItem item) {
        WebView wv_test_content_big = (WebView) holder.getView(R.id.wv_test_content_big);
        // With a null base URL the page loads at about:blank, so relative links in the question
        // HTML do not resolve against any site.
        wv_test_content_big.loadDataWithBaseURL(null, item.getContent(), "text/html", "UTF-8", null);
        final TextView answerTV = holder.getView(R.id.tv_answer);
        final TextView yourAnswerTV = holder.getView(R.id.tv_your_answer);
        final List<TestItem.ItemOption> itemOptions = item.getItemOptions();
        LinearLayout itemOptionsLayout = holder.getView(R.id.lv_test_item_options);
        // Option rows are rebuilt from scratch on each bind; without this clear, a reused row
        // would keep the previous item's options.
        itemOptionsLayout.removeAllViews();

        int anwserIndex = 0;
        int flag = 0;
        final int answerNunmber;
        //判断是否是多选题
        if (item.getItemOptions() != null) {
            int length = item.getItemOptions().size();
            for (int i = 0; i < length; i++) {
                if (item.getItemOptions().get(i).isAnswer()) {
                    flag++;
                }
            }
        }
        // An item is multiple-choice when its type is 2 or more than one option is marked correct.
        // For example, options A and C both correct give flag 2 and the checkbox background.
        // Otherwise the single-choice background is used.
        if (item.getItemType() == 2 || flag > 1) { //多选题
            answerNunmber = 1;
        } else {
            answerNunmber = 0;
        }
        final LinearLayout analysisLayout = holder.getView(R.id.ll_analysis);
        // Like the count above, this loop skips a null getItemOptions().
        for (int i = 0; item.getItemOptions() != null && i < item.getItemOptions().size(); i++) {
            // inflater comes from BaseListAdapter. Inflating with a null parent means no layout
            // params from itemOptionsLayout are applied.
            final LinearLayout optionLayout = (LinearLayout) inflater.inflate(R.layout.list_item_test_item_option,
                    null);
            final TestItem.ItemOption option = item.getItemOptions().get(i);

            final TextView optionNumberTV = (TextView) optionLayout.findViewById(R.id.tv_option_number);
            WebView optionWV = (WebView) optionLayout.findViewById(R.id.wv_item_option);
            if (answerNunmber == 0) { //单选
                optionNumberTV.setBackgroundResource(R.drawable.item_option_bg_selector);
            } else {
                optionNumberTV.setBackgroundResource(R.drawable.item_option_bg_checkbox_selector);
            }
            optionNumberTV.setText(option.getOptionNum());
            optionNumberTV.setSelected(option.isSelected());
            optionWV.loadDataWithBaseURL(null, option.getOptionContent(), "text/html", "UTF-8", null);
            // The WebView consumes taps, so a tap is detected by hand: the up event must land
            // within 10 pixels of the down point on both axes. Returning false lets the WebView
            // keep handling scrolling and other touches.
            optionWV.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            downX = event.getRawX();
                            downY = event.getRawY();
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            float tempX = event.getRawX();
                            float tempY = event.getRawY();
                            if (Math.abs(downX - tempX) < 10 && Math.abs(downY - tempY) < 10) {
                                // clickFlag gates selection per item. The first tap toggles the
                                // option, shows the analysis and writes only that option's number
                                // into the your-answer label. Every later tap on this item is
                                // ignored, including for multiple-choice items.
                                if (!item.isClickFlag()) {
                                    option.setSelected(!option.isSelected());
                                    optionNumberTV.setSelected(option.isSelected());
                                    boolean flag = option.isAnswer();
                                    item.setClickFlag(true);
                                    analysisLayout.setVisibility(View.VISIBLE);
                                    yourAnswerTV.setText(option.getOptionNum());
                                    item.setClickFlag(true);
                                }
                            }
                            break;
                        }
                    }
                    return false;
                }
            });

            // Taps on the row outside the WebView land here and follow the same first-tap rule as
            // the touch handler.
            optionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!item.isClickFlag()) {
                        option.setSelected(!option.isSelected());
                        optionNumberTV.setSelected(option.isSelected());
                        boolean flag = option.isAnswer();
                        item.setClickFlag(true);
                        analysisLayout.setVisibility(View.VISIBLE);
                        yourAnswerTV.setText(option.getOptionNum());
                        item.setClickFlag(true);
                    }
                }
            });
            itemOptionsLayout.addView(optionLayout);
        }

        //计算题目正确答案所在位置
        StringBuilder answerText = new StringBuilder();
        StringBuilder yourAnswerText = new StringBuilder();
        // Option numbers are concatenated in list order, so correct options A and C give "AC". The
        // chosen answer is rebuilt the same way from isSelected on every bind.
        for (int j = 0; itemOptions != null && j < itemOptions.size(); j++) {
            if (itemOptions.get(j).isAnswer()) {
                answerText.append(itemOptions.get(j).getOptionNum());
            }
            if (itemOptions.get(j).isSelected()) {
                yourAnswerText.append(itemOptions.get(j).getOptionNum());
            }
        }

        answerTV.setText(answerText.toString());
        yourAnswerTV.setText(yourAnswerText.toString());


        final Button analysisButton = holder.getView(R.id.btn_analysis);
        final WebView analysisWebView = holder.getView(R.id.wv_analysis_content);
        final LinearLayout videoLayout = holder.getView(R.id.analysis_video);
        // Visibility is reset to defaults first because the branches below switch views on or off
        // only selectively and rows are reused. The analysis area stays hidden until the item has
        // been answered.
        analysisButton.setVisibility(View.VISIBLE);
        videoLayout.setVisibility(View.GONE);
        analysisWebView.setVisibility(View.GONE);
        analysisLayout.setVisibility(item.isClickFlag() ? View.VISIBLE : View.GONE);
        if (viewMode == 1) { //查看解析模式
            // A non-blank vid swaps the button for the video entry. A non-null answer key then
            // shows the button again, so both can be visible together.
            if (item.getVid() != null && !item.getVid().trim().equals("")) {
                analysisButton.setVisibility(View.GONE);
                videoLayout.setVisibility(View.VISIBLE);
            }
            if (item.getAnswerKey() != null) {
                analysisButton.setVisibility(View.VISIBLE);
                analysisButton.setText("查看解析");
            }
        } else { //练习模式
            // In practice mode only mode 1 shows analysis controls, and here the video entry
            // depends on getAnswerVideoUrl() as well as getVid().
            if (mode == 1) {
                if (item.getAnswerVideoUrl() != null && item.getVid() != null && !item.getVid().trim().equals("")) {
                    analysisButton.setVisibility(View.GONE);
                    videoLayout.setVisibility(View.VISIBLE);
                }
                if (item.getAnswerKey() != null) {
                    analysisButton.setVisibility(View.VISIBLE);
                    analysisButton.setText("查看解析");
                }
            }
        }
        analysisButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewMode == 1) { //查看解析模式
                    if (item.getAnswerKey() != null) {  //正常文字解析
                        // The button's own label carries the open or closed state. The
                        // view-analysis label opens the view and loads the analysis HTML; any
                        // other label closes it.
                        if ("查看解析".equals(analysisButton.getText().toString().trim())) {
                            analysisWebView.setVisibility(View.VISIBLE);
                            analysisWebView.loadDataWithBaseURL(null, item.getAnswerKey(), "text/html", "UTF-8", null);
                            analysisButton.setText("关闭解析");
                        } else {
                            analysisWebView.setVisibility(View.GONE);
                            analysisButton.setText("查看解析");
                        }
                    } else if (item.getAnswerAudioUrl() != null) { //音频解析
                        Intent intent = new Intent(context, MediaPlayerActivity.class);
                        intent.putExtra("url", item.getAnswerAudioUrl());
                        context.startActivity(intent);
                    }
                } else { //练习模式
                    if (mode == 1) {
                        if (item.getAnswerKey() != null) {  //正常文字解析
                            if ("查看解析".equals(analysisButton.getText().toString().trim())) {
                                analysisWebView.setVisibility(View.VISIBLE);
                                analysisWebView.loadDataWithBaseURL(null, item.getAnswerKey(), "text/html", "UTF-8", null);
                                analysisButton.setText("关闭解析");
                            } else {
                                analysisWebView.setVisibility(View.GONE);
                                analysisButton.setText("查看解析");
                            }
                        }
                    } else { //练习模式
                        ((PraticeActivity) context).payForOrder();
                    }
                }
            }
        });

        // The video entry is shown only after a bind where vid was non-blank, and the tap passes
        // that vid on as given.
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchVideoAndPlay(item.getVid(), item);
            }
        });
    }

    //获取视频播放凭证，并进行视频播放
    private void fetchVideoAndPlay(String vid, final TestItem item) {
        // On success, the auth and vid are read from the response data and MediaPlayerActivity is
        // started with them, plus the item id as good_id. The failure, error and finish callbacks
        // take no action, so a failed request shows nothing to the user.
        ApiClient.getApiService().getPlayAuth(vid).enqueue(new ApiCallback<VidResult>() {
            @Override
            public void onSuccess(VidResult vidResult) {
                VidResult.Vid videoInfo = vidResult.getData();
                Intent intent = new Intent(context, MediaPlayerActivity.class);
                intent.putExtra("authinfo", videoInfo.getPlayAuth());
                intent.putExtra("vid", videoInfo.getVid());
                intent.putExtra("good_id", item.getItemId());
                context.startActivity(intent);
            }

            @Override
            public void onFailed(VidResult vidResult) {

            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFinish() {

            }
        });

    }
}
