package com.nordania.wnwd.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordania.wnwd.R;

/**
 * Title bar of a screen: a back button on the left and a centred title. The back button starts
 * hidden until setBackBtnEnable(true).
 */
public class CommonTopBar extends RelativeLayout {
    private ImageView backView;
    private TextView titleView;

    public CommonTopBar(Context context) {
        this(context, null);
    }

    public CommonTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_common_top_bar, this);
        backView = (ImageView) findViewById(R.id.top_bar_back);
        titleView = (TextView) findViewById(R.id.top_bar_title);
        backView.setVisibility(GONE);
    }

    public void setBackBtnEnable(boolean enable) {
        backView.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * The back button finishes the activity; action names what it does (its content description).
     */
    public void setBackAction(final Activity activity, String action) {
        backView.setContentDescription(action);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setTitleText(int resId) {
        titleView.setText(resId);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }
}
