/*
 * Shows each note's text with a link that opens the analysis screen for the note's question,
 * passing the item id, the signed-in user's id and a title string.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nordania.wnwd.App;
import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.model.Note;
import com.nordania.wnwd.ui.item.TestAnalysisActivity;
import com.nordania.wnwd.util.ViewHolder;

import java.util.List;

/** 笔记适配器*/
public class NoteAdapter extends BaseListAdapter<Note> {
    /**
     * Context from the constructor, used to read the title string and to start the activity.
     */
    private Context context;
    public NoteAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
        this.context=context;
    }

    @Override
    public void convert(ViewHolder holder, final Note note) {
        TextView title= holder.getView(R.id.tv_note_title);
        TextView look_all= holder.getView(R.id.tv_view_note);
        title.setText(note.getNote());

        look_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current user is read at click time, so a user must be signed in whenever the
                // link is tapped.
                Intent intent=new Intent(context, TestAnalysisActivity.class)
                        .putExtra("itemId",note.getItemId())
                        .putExtra("userId", App.getInstance().getCurrentUser().getUserId())
                        .putExtra("title",context.getResources().getString(R.string.item_details));
                context.startActivity(intent);
            }
        });
    }
}
