/*
 * Callbacks for text changes, for option selection together with its NoteAdapter2, and for text
 * submission.
 */
package com.nordania.wnwd.callback;

import com.nordania.wnwd.adapter.NoteAdapter2;
import com.nordania.wnwd.model.TestItem;

public interface TestItemListener {

    void onTextChanged(String text);

    void onOptionSelected(TestItem testItem, NoteAdapter2 childRecyclerAdapter);

    void onSubmit(String text);
}
