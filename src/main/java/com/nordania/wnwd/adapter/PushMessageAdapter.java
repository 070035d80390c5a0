/*
 * Shows PushMessage rows with their content and time, plus a read marker whose state is kept in
 * PreferenceHelper under "message_read" followed by the message id. A tap marks the message read
 * and reports the row position to the PositionListener. This happens only once a listener has been
 * set.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.callback.PositionListener;
import com.nordania.wnwd.model.PushMessage;
import com.nordania.wnwd.util.PreferenceHelper;
import com.nordania.wnwd.util.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

public class PushMessageAdapter extends BaseListAdapter<PushMessage> {

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    PositionListener listener;

    private boolean readFlag;

    public PushMessageAdapter(Context context, List list, int layoutId) {
        super(context, list, layoutId);
    }

    public void setListener(PositionListener listener) {
        this.listener = listener;
    }


    @Override
    public void convert(ViewHolder holder, final PushMessage item) {
        final ImageView clickedIcon = holder.getView(R.id.im_message_clicked);
        // The selected state is set both ways on every bind because rows are reused; otherwise a
        // stale true would mark an unread message as read.
        readFlag = PreferenceHelper.getBoolean("message_read" + item.getId(), false);
        if (readFlag) {
            clickedIcon.setSelected(true);
        } else {
            clickedIcon.setSelected(false);
        }
        TextView title = holder.getView(R.id.tv_title);
        TextView time = holder.getView(R.id.tv_time);
        title.setText(item.getContent());
        if (item.getTime() != null) {
            time.setText(item.getTime());
        } else {
            time.setText("");
        }
        // The position is captured at bind time and passed unchanged to the listener on a later
        // tap.
        final int position = holder.getPosition();
        LinearLayout linearLayout = holder.getView(R.id.ll_message);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener the tap does nothing at all, and the read flag is not
                // persisted.
                if (null != listener) {
                    clickedIcon.setSelected(true);
                    PreferenceHelper.putBoolean("message_read" + item.getId(), true);
                    listener.onPositionChanged(position);
                }
            }
        });
    }
}
