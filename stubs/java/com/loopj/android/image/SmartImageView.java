/*
 * Stand-in for loopj's SmartImageView (android-smart-image-view, not served on Maven Central).
 * Here: a plain ImageView; setImageUrl hands the URL on to Glide.
 */
package com.loopj.android.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SmartImageView extends ImageView {

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        Glide.with(getContext()).load(url).into(this);
    }
}
