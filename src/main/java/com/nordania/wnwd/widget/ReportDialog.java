/*
 * A dialog fragment that shows a title with cancel and OK buttons. onCreateView removes the
 * dialog's title bar and background, inflates dialog_report and binds the three views through
 * ButterKnife. onActivityCreated then sizes the window, copies the stored title into its view and
 * wires both buttons to the listener.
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
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordania.wnwd.R;

/**
 * Title text is copied into the view in onActivityCreated, so setTitleText must be called before
 * the dialog is shown. Cancel and OK clicks are forwarded to the listener, OK with the title text;
 * with no listener they do nothing.
 */
public class ReportDialog extends DialogFragment{

    /**
     * Defaults to an empty string, so if setTitleText is never called the title shows blank and
     * onSubmit receives "".
     */
    String titleText = "";
    private ReportListener listener;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_ok)
    Button btnOk;

    private Context context;
    private View rootView;
    public interface ReportListener{
        void onCancel();
        void onSubmit(String content);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the full width and is
        // as tall as its content.
        getDialog().getWindow().setLayout(-1, -2);
        AnimationUtils.loadAnimation(context, R.anim.image_loading_anim);
        title.setText(titleText);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSubmit(titleText);
                }
            }
        });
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
        // requestWindowFeature must run before the dialog's content is added, so it is done here
        // before the layout is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Taps outside the dialog do not close it; the back key can still cancel it, because
        // cancelable is left at its default.
        getDialog().setCanceledOnTouchOutside(false);
        rootView = inflater.inflate(R.layout.dialog_report, container, false);
        // Binding fills title, btnCancel and btnOk through ReportDialog_ViewBinding, which is why
        // those fields are not private.
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    public void setReportListener(ReportListener listener) {
        this.listener = listener ;
    }

    /**
     * Returns its argument unchanged, so the call can be used inline.
     */
    public String setTitleText(String text){
        this.titleText = text;
        return text;
    }

}
