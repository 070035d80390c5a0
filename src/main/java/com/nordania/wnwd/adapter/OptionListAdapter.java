/*
 * Binds each answer option of a test item into a row made of a number label and a WebView that
 * renders the option's HTML content. The label's background depends on whether the list is
 * checkable, and its selected state mirrors the option. When a row's page finishes loading, the
 * page-load listener, if set, gets the option and the WebView. A touch on the WebView counts as a
 * click on the option only when the finger lifts within 10 pixels of where it went down. The down
 * coordinates live in adapter fields that all rows share.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.callback.ItemOptionListener;
import com.nordania.wnwd.callback.ItemOptionWebListener;
import com.nordania.wnwd.model.TestItem;
import com.nordania.wnwd.util.Logger;
import com.nordania.wnwd.util.ViewHolder;

import java.util.List;

/**
 * 试题选项列表适配器
 */

public class OptionListAdapter extends BaseListAdapter<TestItem.ItemOption> {
    List<TestItem.ItemOption> options;
    ItemOptionListener optionClickListener;
    Context optionContext;
    ItemOptionWebListener pageLoadListener;
    /**
     * When false, every number label gets the single-choice background selector. When true, every
     * label gets the checkbox selector.
     */
    private boolean checkable;

    private float touchDownX, touchDownY;//记录触摸按下时的坐标
    private int pageLoadCount = 0;
    private int pendingIndex;

    public OptionListAdapter(Context context, List<TestItem.ItemOption> options, int itemLayoutId, boolean checkable) {
        super(context, options, itemLayoutId);
        this.options = options;
        this.checkable = checkable;
    }

    public void setOptionClickListener(ItemOptionListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    public void setPageLoadListener(ItemOptionWebListener pageLoadListener) {
        this.pageLoadListener = pageLoadListener;
    }

    @Override
    public void bindView(ViewHolder holder, TestItem.ItemOption option) {
        final TextView tv_option_number = (TextView) holder.getView(R.id.tv_option_number);//选项号码
        WebView wv_item_option = (WebView) holder.getView(R.id.wv_item_option);//选项内容

        //设置选项是多选还是单选
        if (!checkable) {
            tv_option_number.setBackgroundResource(R.drawable.item_option_bg_selector);
        } else {
            tv_option_number.setBackgroundResource(R.drawable.item_option_bg_checkbox_selector);
        }

        //设置选项数据
        tv_option_number.setText(option.getOptionNum());
        // The selected state is copied from the option on every bind, so the label's highlight
        // always matches the option just bound.
        tv_option_number.setSelected(option.isSelected());

        wv_item_option.loadDataWithBaseURL(null, option.getOptionContent(), "text/html", "UTF-8", null);
        Logger.info("jfTag", "MotionEvent.getOptionContent:" + option.getOptionContent());
        // A new client is attached on each bind and captures this option, so the listener gets the
        // option most recently bound to this WebView together with the view.
        wv_item_option.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (pageLoadListener != null) {
                    pageLoadListener.onOptionWebClick(option, view);
                    Logger.info("jfTag", "loadfinish222：" + pageLoadCount);
                }
            }
        });

        wv_item_option.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getRawX();
                        touchDownY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Raw screen coordinates are compared on both axes. For example, down at
                        // (100, 200) and up at (105, 208) gives deltas of 5 and 8, which counts as
                        // a click. Up at (100, 215) gives a delta of 15 and is treated as a drag.
                        if (Math.abs(touchDownX - event.getRawX()) < 10.0F
                                && Math.abs(touchDownY - event.getRawY()) < 10.0F) {
                            if (optionClickListener != null) {
                                optionClickListener.onOptionClick(option);
                            }
                        }
                        break;
                }
                // Returning false leaves every event unconsumed, so the WebView still receives it
                // and can scroll.
                return false;
            }
        });
    }
}
