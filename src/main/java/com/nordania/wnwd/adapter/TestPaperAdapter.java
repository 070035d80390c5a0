/*
 * Lists test papers by name and reports a tap on a row's start area to a TestPaperListener. The
 * listener receives the paper's id, knowledge point id, name and the paper itself, and is called
 * only after it has been set.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.callback.TestPaperListener;
import com.nordania.wnwd.model.TestPaper;
import com.nordania.wnwd.util.ViewHolder;

import java.util.List;

public class TestPaperAdapter extends BaseListAdapter<TestPaper> {
    /**
     * Null until setItemClickListener is called; taps before that are ignored.
     */
    TestPaperListener itemClickListener;

    public TestPaperAdapter(Context context, List dataList, int resource) {
        super(context, dataList, resource);
    }

    @Override
    public void convert(ViewHolder holder, final TestPaper testPaper) {
        TextView tvTestPaper = (TextView) holder.getView(R.id.tv_test_paper);
        LinearLayout llStartTest = (LinearLayout) holder.getView(R.id.ll_start_test);
        tvTestPaper.setText(testPaper.getName());
        // Only the start-test layout is clickable, not the whole row.
        llStartTest.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               if (itemClickListener != null) {
                                                   // Passes the id, kpId and name separately along with
                                                   // the full paper object.
                                                   itemClickListener.onPaperSubmit(testPaper.getId(), testPaper.getKpId(), testPaper.getName(), testPaper);
                                               }
                                           }
                                       }

        );
    }


    public void setItemClickListener(TestPaperListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
