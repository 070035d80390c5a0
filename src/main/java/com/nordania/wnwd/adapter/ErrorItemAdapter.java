/*
 * Lists wrongly answered TestItems as plain-text question titles. Tapping either the title or the
 * view button opens TestAnalysisActivity for that item. Both click handlers build the same Intent
 * with the item id, the current user's id and the error-analysis title string.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.model.TestItem;
import com.nordania.wnwd.ui.item.TestAnalysisActivity;
import com.nordania.wnwd.util.ViewHolder;

import java.util.List;

public class ErrorItemAdapter extends BaseListAdapter<TestItem> {

    /**
     * Context passed to the constructor; the click handlers use it to build the Intent, read the
     * title string and start the activity.
     */
    private Context context;

    public ErrorItemAdapter(Context context, List list, int layoutId) {
        super(context, list, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, final TestItem item) {
        TextView errorQuestionTitle = holder.getView(R.id.tv_error_item_title);
        TextView viewErrorItem = holder.getView(R.id.tv_view_error_item);
        String content = item.getContent();
        // Html.fromHtml turns the stored HTML into styled text. toString drops the styling and
        // trim removes surrounding whitespace, so tags and entities do not appear in the title.
        content = Html.fromHtml(content).toString().trim();
        errorQuestionTitle.setText(content);
        viewErrorItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TestAnalysisActivity.class);
                // App.getInstance().getCurrentUser() is read at tap time, so a user must be logged
                // in when the row is tapped.
                intent.putExtra("itemId",item.getItemId())
                        .putExtra("userId", App.getInstance().getCurrentUser().getUserId())
                        .putExtra("title", context.getResources().getString(R.string.error_analysis));
                context.startActivity(intent);
            }
        });
        errorQuestionTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TestAnalysisActivity.class);
                intent.putExtra("itemId",item.getItemId())
                        .putExtra("userId", App.getInstance().getCurrentUser().getUserId())
                        .putExtra("title", context.getResources().getString(R.string.error_analysis));
                context.startActivity(intent);
            }
        });
    }
}
