/*
 * A loading dialog fragment: setMessage stores the text, onCreateView inflates the layout and
 * finds its text view, and onActivityCreated, which runs after it, sizes the window to its content
 * and shows the stored text.
 */
package com.nordania.wnwd.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nordania.wnwd.R;

/**
 * Support-library twin of LoadDialog, for support fragments: the same dialog_loading message with
 * no title and a transparent background. A touch outside does not cancel it.
 */
public class LoadDialogV4 extends DialogFragment {
    /**
     * Stays empty until setMessage is called.
     */
    String message = "";
    TextView txtMsg;

    /**
     * Returns its argument. Call it before the dialog is shown, because only onActivityCreated
     * copies the message into txtMsg.
     */
    public String setMessage(String message) {
        this.message = message;
        return message;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        txtMsg.setText(message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_loading, container);
        // Requested here because a window feature must be set before the dialog gets its content
        // view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().setCanceledOnTouchOutside(false);
        txtMsg = (TextView) contentView.findViewById(R.id.txtMsg);
        return contentView;
    }
}
