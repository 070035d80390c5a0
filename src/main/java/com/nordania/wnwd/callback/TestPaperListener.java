/*
 * Callback on paper submission that carries position, count, a result string and the TestPaper.
 */
package com.nordania.wnwd.callback;

import com.nordania.wnwd.model.TestPaper;

public interface TestPaperListener {
    void onPaperSubmit(int position, int count, String res, TestPaper testPaper);
}
