/*
 * A PopupWindow whose content is a list of WheelItems shown through a WheelItemAdapter. Tapping a
 * row only moves the adapter's current item; the confirm button reads that item and reports it
 * with the type fixed at construction, so one listener can serve several popups by switching on
 * type. togglePopup opens or closes the popup from a parent view.
 */
package com.nordania.wnwd.ui.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nordania.wnwd.R;
import com.nordania.wnwd.adapter.WheelItemAdapter;
import com.nordania.wnwd.model.WheelItem;

import java.util.List;

/**
 * Bottom popup for choosing one of the given items (gender, user type, reply limit...). A tap
 * makes a row current; confirm reports it through OnSelectListener.onSingleSelected with the type
 * the popup was built with, cancel just closes.
 */
public class ProfilePopupWindow extends PopupWindow {

    public interface OnSelectListener {
        void onSingleSelected(WheelItem item, int type);

        void onPairSelected(WheelItem first, WheelItem second, int type);
    }

    /**
     * Kept so togglePopup does not show the popup over a finishing activity, which the window
     * manager rejects.
     */
    private final Activity activity;
    /**
     * Passed back with each pick so a shared listener knows which popup answered.
     */
    private final int type;
    private final WheelItemAdapter adapter;
    private OnSelectListener listener;

    public ProfilePopupWindow(Activity activity, int type, List<WheelItem> items) {
        // Inflated with no parent because a popup has none; the popup is full width and as tall as
        // its content, and focusable so it receives touches and the back key.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_profile_wheel, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.type = type;
        View contentView = getContentView();
        adapter = new WheelItemAdapter(activity, R.layout.list_item_wheel_text, R.id.tv_wheel_text,
                0, 18, 15, items);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_profile_popup);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only marks the row; nothing is reported until confirm.
                adapter.setCurrentItem(position);
            }
        });
        contentView.findViewById(R.id.tv_profile_popup_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.tv_profile_popup_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports; with an empty list nothing is reported, so
                // getItem is never called on an empty adapter.
                dismiss();
                if (listener != null && adapter.getItemsCount() > 0) {
                    listener.onSingleSelected(adapter.getItem(adapter.getCurrentItem()), ProfilePopupWindow.this.type);
                }
            }
        });
        // A transparent background is set together with setOutsideTouchable so a touch outside the
        // popup dismisses it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the popup at the bottom of parent's window, or closes it when it is showing.
     */
    public void togglePopup(View parent) {
        // A second call closes the popup: a button wired to togglePopup opens it on the first tap
        // and closes it on the next.
        if (isShowing()) {
            dismiss();
        } else if (!activity.isFinishing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }
}
