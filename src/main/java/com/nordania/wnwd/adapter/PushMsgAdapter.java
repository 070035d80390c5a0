/*
 * Shows PushMsg rows with a title, a creation date and a read marker. The marker uses the same
 * "message_read" plus id preference key as PushMessageAdapter, so a PushMsg and a PushMessage with
 * the same id share one read flag. Tapping a row marks it read immediately and notifies no one
 * else.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.model.PushMsg;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

public class PushMsgAdapter extends BaseListAdapter<PushMsg> {

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private boolean readFlag;

    public PushMsgAdapter(Context context, List list, int layoutId) {
        super(context, list, layoutId);
    }



    @Override
    public void convert(ViewHolder holder, final PushMsg item) {
               TextView title = holder.getView(R.id.tv_title);
        TextView time = holder.getView(R.id.tv_time);
        final ImageView clickedIcon = holder.getView(R.id.im_message_clicked);
        // Set in both directions on every bind so that a reused row does not keep another
        // message's read state.
        readFlag = PreferenceHelper.getBoolean("message_read" + item.getId(), false);
        if (readFlag) {
            clickedIcon.setSelected(true);
        } else {
            clickedIcon.setSelected(false);
        }

        title.setText(item.getTitle());
        // Time is cleared when null, so a recycled row does not keep the previous message's time.
        if (item.getCreateDate()!=null){
            time.setText(item.getCreateDate());
        } else {
            time.setText("");
        }
        LinearLayout linearLayout = holder.getView(R.id.ll_message);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is updated directly for instant feedback, and the flag is persisted so
                // the next bind restores it.
                clickedIcon.setSelected(true);
                PreferenceHelper.putBoolean("message_read" + item.getId(), true);
            }
        });
    }
}
