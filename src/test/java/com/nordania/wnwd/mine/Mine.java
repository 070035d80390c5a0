package com.nordania.wnwd.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordania.wnwd.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps the my-page tests share: clicking, finding rows and texts, answering dialogs, following started screens. */
final class Mine {

    private Mine() {
    }

    /** Taps a view; the main looper runs first, as between two taps (ButterKnife ignores a second click until then). */
    static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.tap(v);
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static void tapRow(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(TestSupport.row(list, position), position, position);
    }

    static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static boolean toastShown(final String text) {
        return TestSupport.waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Waits for a shown AlertDialog and presses its confirm button. */
    static void confirm() {
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        TestSupport.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the dialog on screen that shows the text (an action sheet's option, a popup's row). */
    static View inDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return find(d.getWindow().getDecorView(), text);
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Waits for a started screen of the class (skipping others); its intent, or null. */
    static Intent started(final Class<?> cls) {
        return TestSupport.started(cls);
    }

    /** Opens the screen a tap started, as Android would. */
    static <T extends Activity> T open(Class<T> cls) {
        Intent i = started(cls);
        if (i == null) {
            throw new AssertionError(cls.getSimpleName() + " was not started");
        }
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** The address the screen's web view was given. */
    static String loadedUrl(Activity a, int webViewId) {
        return shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
    }
}
