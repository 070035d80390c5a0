/*
 * Checks that the test-paper content provider keeps start records in insertion order, so the last
 * row is the start recorded most recently. Each start inserts a paper_id and kp_id pair through
 * the resolver, and the test reads both columns back from the final row only.
 */
package com.nordania.wnwd.contentprovider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TestPaperInfoProviderTest {

    private static final Uri URI = Uri.parse("content://com.nordania.wnwd.contentprovider.TestPaperInfoProvider");

    /**
     * Inserts one start record; both values go in as integers under the column names that the
     * query later projects.
     */
    private static void start(ContentResolver resolver, int paperId, int kpId) {
        ContentValues values = new ContentValues();
        values.put("paper_id", paperId);
        values.put("kp_id", kpId);
        resolver.insert(URI, values);
    }

    @Test
    public void lastRowIsTheTestStartedLast() {
        // As KnowledgePointListActivity / TestPaperListActivity record a start and TestActivity reads it back.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        start(resolver, 40, 7);
        start(resolver, 12, 3);

        Cursor cursor = resolver.query(URI, new String[]{"paper_id", "kp_id"}, null, null, null);
        // The second insert must be the last row, so the expected values are 12 and 3, not 40 and
        // 7; the columns are read as strings and parsed back to ints.
        cursor.moveToLast();
        assertEquals(12, Integer.parseInt(cursor.getString(0)));
        assertEquals(3, Integer.parseInt(cursor.getString(1)));
        cursor.close();
    }
}
