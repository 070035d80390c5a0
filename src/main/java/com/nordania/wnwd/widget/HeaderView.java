package com.nordania.wnwd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordania.wnwd.R;

/**
 * Pull-down refresh header, the counterpart of FootView. It starts with the arrow shown and the
 * spinner hidden.
 */
public class HeaderView extends LinearLayout {
    RelativeLayout head_container;
    ImageView imageView;
    ProgressBar progressBar;
    TextView textView;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_header, this);
        // Binding must follow inflate because the bound ids live in layout_header.
        ButterKnife.bind(this);
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.icon_down_arrow);
        imageView.setRotation(180);
    }
}
