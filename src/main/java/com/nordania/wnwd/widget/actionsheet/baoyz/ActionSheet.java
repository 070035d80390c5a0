/*
 * Builds the whole sheet in code. The constructor fills a vertical layout with option buttons
 * separated by thin dividers and adds the cancel button below a gap. It then turns the dialog
 * window into a transparent, full-width strip at the bottom of the screen. The Builder only
 * collects titles and the listener; show creates and displays a new sheet on each call.
 */
package com.nordania.wnwd.widget.actionsheet.baoyz;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Sheet of buttons that slides up from the bottom: the option buttons, then a separate cancel
 * button. Built as
 * {@code ActionSheet.createBuilder(activity).setOtherButtonTitles("option 1", "option 2")
 * .setListener(listener).setCancelButtonTitle("cancel").show()}.
 * A tap on an option reports its index (0 for the first) and closes the sheet; cancel, back or a
 * touch outside just close it.
 */
public class ActionSheet extends Dialog {

    /**
     * Option click listener.
     */
    public interface ActionSheetListener {
        /**
         * Called after the sheet has been dismissed, with the option's position in the titles
         * array.
         */
        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    /**
     * Starts building a sheet over the given activity.
     */
    public static Builder createBuilder(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        /**
         * Defaults are no options and an empty cancel title, so a bare builder still shows a sheet
         * holding only a blank cancel button.
         */
        private String[] otherTitles = new String[0];
        private String cancelTitle = "";
        private ActionSheetListener listener;

        Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Sets the option buttons, top to bottom.
         */
        public Builder setOtherButtonTitles(String... titles) {
            // Keeps a reference to the array, so the values it holds when show is called are the
            // ones used.
            this.otherTitles = titles;
            return this;
        }

        /**
         * Sets the cancel button's text.
         */
        public Builder setCancelButtonTitle(String title) {
            this.cancelTitle = title;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds and shows the sheet.
         */
        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet(activity, otherTitles, cancelTitle, listener);
            sheet.show();
            return sheet;
        }
    }

    private ActionSheet(Activity activity, String[] otherTitles, String cancelTitle, final ActionSheetListener listener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title feature must be requested before setContentView below.
        setCanceledOnTouchOutside(true);

        int padding = dp(10);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout options = new LinearLayout(activity);
        options.setOrientation(LinearLayout.VERTICAL);
        options.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < otherTitles.length; i++) {
            // Dividers go only between buttons, so n options get n - 1 one-pixel lines.
            if (i > 0) {
                View divider = new View(activity);
                divider.setBackgroundColor(0xFFDDDDDD);
                options.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // A copy of the loop counter, because the listener can capture only a final value.
            final int index = i;
            TextView button = createButton(activity, otherTitles[i], 0xFF3478F6);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the listener runs, so the listener may open
                    // another dialog while this one is already gone.
                    dismiss();
                    if (listener != null) {
                        listener.onOtherButtonClick(ActionSheet.this, index);
                    }
                }
            });
            options.addView(button);
        }
        root.addView(options);

        TextView cancel = createButton(activity, cancelTitle, 0xFF333333);
        cancel.setBackgroundColor(Color.WHITE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the sheet and does not call the listener.
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same 10 dp gap as the outer padding separates cancel from the options.
        cancelParams.topMargin = padding;
        root.addView(cancel, cancelParams);

        setContentView(root);
        Window window = getWindow();
        // A transparent window background lets the padded gaps show through, so the options and
        // cancel appear as separate white blocks.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // Full width at the bottom edge, with the height following the buttons.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private TextView createButton(Activity activity, String title, int textColor) {
        TextView button = new TextView(activity);
        button.setText(title);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, dp(14), 0, dp(14));
        return button;
    }

    private int dp(int value) {
        // Converts density-independent pixels to pixels for this screen: 10 dp is 10 px at density
        // 1 and 30 px at density 3. The cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
