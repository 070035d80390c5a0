/*
 * Runs the SMS code countdown against a fixed end time on the elapsed-time clock. The button stops
 * its timer when detached and, when attached again, resumes with the time actually left.
 */
package com.nordania.wnwd.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

import com.nordania.wnwd.R;

/**
 * Button that asks for an SMS code. startCountDown disables it for 60 seconds and shows the
 * seconds left; then it is enabled again and reads "重新获取" (valid_code_resend), which callers
 * check to tell a resend from the first request.
 */
public class ValidCodeButton extends Button {
    private static final long COUNT_DOWN_MILLIS = 60 * 1000L;

    private CountDownTimer timer;
    /**
     * Value of SystemClock.elapsedRealtime() at which the countdown ends. It is kept across detach
     * so the remaining time can be worked out again.
     */
    private long countDownEnd;

    public ValidCodeButton(Context context) {
        super(context);
    }

    public ValidCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ValidCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startCountDown() {
        countDownEnd = SystemClock.elapsedRealtime() + COUNT_DOWN_MILLIS;
        runCountDown();
    }

    private void runCountDown() {
        if (timer != null) {
            // Cancelling first stops a second start from leaving two timers writing to the text.
            timer.cancel();
        }
        setEnabled(false);
        timer = new CountDownTimer(countDownEnd - SystemClock.elapsedRealtime(), 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 59,400 ms left shows 60 and the last second shows 1 rather than 0.
                setText(getResources().getString(R.string.valid_code_countdown,
                        (int) Math.ceil(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                timer = null;
                setEnabled(true);
                setText(R.string.valid_code_resend);
            }
        };
        timer.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A timer that is still non-null means a countdown was running at detach, so it restarts
        // from the stored end time.
        if (timer != null) {
            runCountDown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
