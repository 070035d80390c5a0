/*
 * Checks ValidCodeButton's 60-second countdown on Robolectric's paused main looper. advance moves
 * the looper clock and runs whatever comes due, so the text and enabled state can be read at fixed
 * points.
 */
package com.nordania.wnwd.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ValidCodeButtonTest {

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void countdownLocksTheButtonForSixtySecondsThenOffersAResend() {
        ValidCodeButton button = new ValidCodeButton(RuntimeEnvironment.getApplication());

        button.startCountDown();
        // Zero runs only what is already due, giving the first 60-second label.
        advance(0);
        assertFalse(button.isEnabled());
        assertEquals("60秒后重新获取", button.getText().toString());

        // At 59.9 s the label still shows 1 second. The further 100 ms reaches 60 s, where the
        // button re-enables.
        advance(59900);
        assertFalse(button.isEnabled());
        assertEquals("1秒后重新获取", button.getText().toString());

        advance(100);
        assertTrue(button.isEnabled());
        // ChangePhoneActivity and BindPhoneActivity read this text to tell a resend.
        assertEquals("重新获取", button.getText().toString());
    }
}
