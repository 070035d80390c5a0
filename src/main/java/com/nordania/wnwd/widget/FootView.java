/*
 * A list footer for pull-to-load that inflates layout_footer into itself and binds its arrow,
 * progress bar and text through ButterKnife. It then starts in the idle state: arrow shown,
 * spinner hidden, hint text set. Callers switch states with setPullState while dragging,
 * showLoading while loading, and showArrow to return to the arrow.
 */
package com.nordania.wnwd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordania.wnwd.R;

public class FootView extends RelativeLayout{
    @BindView(R.id.footer_image_view)
    ImageView footerImageView;
    @BindView(R.id.footer_pb_view)
    ProgressBar footerProgressBar;
    @BindView(R.id.footer_text_view)
    TextView footerTextView;

    public FootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_footer,this);
        // Binding must follow inflation, because it looks up the child views by id inside this
        // layout.
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        footerProgressBar.setVisibility(View.GONE);
        footerImageView.setVisibility(View.VISIBLE);
        footerImageView.setImageResource(R.drawable.icon_down_arrow);
        footerTextView.setText("上拉加载更多...");
    }
    public void setPullState(boolean isFull){
        // isFull true means the drag is far enough to release. The arrow is drawn unrotated then
        // and turned 180 degrees otherwise.
        footerTextView.setText(isFull ?"松开加载":"上拉加载");
        footerImageView.setVisibility(VISIBLE);
        footerImageView.setRotation(isFull ? 0 : 180);
    }

    public void showLoading(){
        footerTextView.setText("正在加载...");
        footerImageView.setVisibility(GONE);
        footerProgressBar.setVisibility(VISIBLE);
    }

    /**
     * Hides the spinner and shows the arrow but leaves the text as the last state set it.
     */
    public void showArrow(){
        footerImageView.setVisibility(VISIBLE);
        footerProgressBar.setVisibility(GONE);
    }
}
