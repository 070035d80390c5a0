/*
 * A dialog fragment that shows a message in the dialog_loading layout. setMessage must be called
 * before the dialog is created for the text to appear. onCreateView inflates the layout, removes
 * the title, makes the window background transparent, blocks cancelling by outside touches and
 * finds the text view. onActivityCreated then sizes the window to wrap its content and writes the
 * stored message.
 */
package com.nordania.wnwd.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordania.wnwd.R;

public class LoadDialog extends DialogFragment {
    private View contentView;
    private Context context;
    String message = "";
    @BindView(R.id.txtMsg)
    TextView txtMsg;

    /**
     * Returns the given string unchanged. Calls made after onActivityCreated only update the
     * field, not the text already shown.
     */
    public String setMessage(String message) {
        this.message = message;
        return message;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // The window exists by now, so it can be resized here to wrap the inflated content.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
        AnimationUtils.loadAnimation(context, R.anim.image_loading_anim);
        txtMsg.setText(message);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.dialog_loading, container);
        // requestWindowFeature must run before the dialog gets its content, which the fragment
        // does after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().setCanceledOnTouchOutside(false);
        // txtMsg is assigned by this lookup, since this class never calls ButterKnife.bind.
        txtMsg = (TextView) contentView.findViewById(R.id.txtMsg);
        return contentView;
    }
}
