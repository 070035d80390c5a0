package com.nordania.wnwd.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.nordania.wnwd.R;

/**
 * The privacy notice shown on first start. The content is set in the constructor, so the caller
 * can look up tv_privacy_tips, btn_exit and btn_enter before show(). Back and a touch outside do
 * not close it: the user has to choose one of the two buttons.
 */
public class TipsDialog extends Dialog {

    public TipsDialog(Context context) {
        super(context, R.style.dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy_tips);
        // The layout draws its own rounded white card.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
