/*
 * Round-trips a list through ObjectPrefs on Robolectric's application context: a stored value
 * reads back equal, and a removed or never-written key reads back null.
 */
package com.nordania.wnwd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Runs with the plain Android Application rather than any application class the manifest names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ObjectPrefsTest {

    @Test
    public void storedObjectReadsBackEqualAndRemovedKeyGivesNull() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<String> keywords = new ArrayList<>(Arrays.asList("考点", "真题", "\u00ff"));

        ObjectPrefs.putObject(context, "history_keywords", keywords);
        assertEquals(keywords, ObjectPrefs.getObject(context, "history_keywords"));

        ObjectPrefs.removeObject(context, "history_keywords");
        assertNull(ObjectPrefs.getObject(context, "history_keywords"));
        assertNull(ObjectPrefs.getObject(context, "never_written"));
    }
}
