/*
 * Binds each Note in the list to one row by writing its note text into the row's tv_note view,
 * while the BaseListAdapter base class handles inflating and reusing the rows.
 */
package com.nordania.wnwd.adapter;

import android.content.Context;
import android.widget.TextView;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.BaseListAdapter;
import com.nordania.wnwd.model.Note;
import com.nordania.wnwd.util.ViewHolder;

import java.util.List;

public class NoteAdapter2 extends BaseListAdapter<Note> {

    public NoteAdapter2(Context context, List list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void bindView(ViewHolder holder, Note obj) {
        TextView note = holder.getView(R.id.tv_note);
        note.setText(obj.getNote());
    }
}
