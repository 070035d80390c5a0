package com.nordania.wnwd.feed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nordania.wnwd.TestSupport;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** What the feed tests share: logging a seeded user in the way LoginActivity does, and finding views. */
final class FeedTestSupport {

    private FeedTestSupport() {
    }



    /** A grid cell as the grid lays it out on screen (scrolled to it, as a user would). */
    static View cell(final RecyclerView grid, final int position) {
        grid.scrollToPosition(position);
        assertTrue("cell " + position + " not on screen", TestSupport.waitFor(() -> !grid.isLayoutRequested()
                && grid.findViewHolderForAdapterPosition(position) != null));
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Confirms the dialog on screen (its button handler runs on the main looper). */
    static void confirm() {
        android.app.Dialog d = ShadowAlertDialog.getLatestDialog();
        final View ok = d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> ok.getHeight() > 0);
        TestSupport.tap(ok);
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The child fragment of the given class that a fragment holds. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }

    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(root, type, out);
        return out;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /** Taps the banner page now in view. */
    static void tapBanner(View banner) {
        ViewPager pager = views(banner, ViewPager.class).get(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                TestSupport.tap(((ViewGroup) page).getChildAt(0));
                return;
            }
        }
        throw new AssertionError("no banner page in view");
    }
}
