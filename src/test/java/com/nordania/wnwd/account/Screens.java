package com.nordania.wnwd.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.nordania.wnwd.TestSupport;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Small steps the account tests share: typing, waiting for a toast, a dialog or a started screen. */
final class Screens {

    private Screens() {
    }

    /** Clicks a view; the main looper runs first, as between two taps (ButterKnife ignores a second click until then). */
    static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.tap(a.findViewById(id));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static boolean toastShown(final String text) {
        return TestSupport.waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Waits for a started screen of the class (skipping others); its intent, or null. */
    static Intent started(final Class<?> cls) {
        return TestSupport.started(cls);
    }

    /** Waits for a shown AlertDialog with the message and presses its confirm button. */
    static boolean confirm(final String message) {
        boolean shown = TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        if (shown) {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            TestSupport.tap(d.getButton(DialogInterface.BUTTON_POSITIVE));
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shown;
    }
}
