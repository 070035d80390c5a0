/*
 * Turns touch drags, flings and timed scrolls into vertical pixel deltas for one ScrollListener.
 * Drags are reported directly from onTouchEvent. Flings and startScroll drive an android Scroller,
 * which a Handler polls by re-posting the same message until the Scroller finishes. lastScrollY
 * links the Scroller's position to the deltas sent, and isScrolling makes the start and stop
 * callbacks fire once per scroll. A fling or timed scroll ends with onScrollFinished and then a
 * settle pass, which calls onScrollStopped if a start was reported.
 */
package com.nordania.wnwd.widget.wheelview.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller class handles scrolling events and notifies the listener
 */
public class WheelScroller {
    /**
     * Scrolling listener interface
     */
    public interface ScrollListener {
        /**
         * Scrolling callback called when scrolling is performed.
         * @param distance the distance to move
         */
        void onScrollBy(int distance);

        /**
         * Starting callback called when scrolling is started
         */
        void onScrollStarted();

        /**
         * Finishing callback called when a fling or a touch scroll ends
         */
        void onScrollFinished();

        /**
         * Stopping callback called when scrolling is stopped
         */
        void onScrollStopped();
    }

    /**
     * Scrolling duration
     */
    private static final int DEFAULT_DURATION = 400;

    /**
     * Current scrolling listener
     */
    private ScrollListener listener;

    /**
     * Scrolling handler
     */
    private Handler handler;

    /**
     * Scrolling helper
     */
    private GestureDetector gestureDetector;

    /**
     * Scroller
     */
    private Scroller scroller;
    /**
     * Kept so setInterpolator can build a replacement Scroller with the same context.
     */
    private Context context;

    /**
     * Scrolling last Y value
     */
    private int lastScrollY;

    /**
     * Is scrolling now
     */
    private boolean isScrolling;
    /**
     * Y of the last touch event that produced a non-zero whole-pixel move, so sub-pixel motion
     * keeps adding up against it. E.g. from 100.0, a move to 100.6 reports nothing, then a move to
     * 101.2 reports 1 and stores 101.2.
     */
    private float lastTouchY;

    /**
     * Scrolling simple gesture listener
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Returns true without moving anything; drag motion is reported from the ACTION_MOVE
            // case of onTouchEvent instead.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The fling starts from 0 with negated velocity, so the handler's lastScrollY - currY
            // delta has the sign of the finger's velocity: a downward fling makes currY negative
            // and the deltas positive.
            lastScrollY = 0;
            scroller.fling(0, lastScrollY, 0, (int)-velocityY, 0, 0, -Integer.MAX_VALUE,
                    Integer.MAX_VALUE);
            sendMessage(MESSAGE_FLING);
            return true;
        }
    };
    /**
     * Message codes for the handler loop: a run with the fling code ends in onScrollFinished, and
     * any other code ends in notifyScrollStop. MESSAGE_SETTLE has the same value as
     * MESSAGE_DECELERATE, so cancelMessages also removes a pending settle.
     */
    private final int MESSAGE_FLING = 0;
    private final int MESSAGE_DECELERATE = 1;
    public static final int MESSAGE_SETTLE = 1;

    /**
     * Constructor
     */
    public WheelScroller(Context context, ScrollListener listener) {
        // Each message handles one animation step, and the loop goes on by posting the same code
        // until the Scroller reports finished.
        handler = new Handler() {
            @Override public void handleMessage(Message msg) {
                scroller.computeScrollOffset();
                int currY = scroller.getCurrY();
                // Example: lastScrollY 0 and currY -12 give a delta of 12 to the listener, and -12
                // becomes the base for the next step.
                int delta = lastScrollY - currY;
                lastScrollY = currY;
                if (delta != 0) {
                    WheelScroller.this.listener.onScrollBy(delta);
                }
                // Within a pixel of the target, the scroll is ended so the loop stops without
                // waiting out the rest of the duration.
                if (Math.abs(currY - scroller.getFinalY()) < 1) {
                    currY = scroller.getFinalY();
                    scroller.forceFinished(true);
                }
                if (!scroller.isFinished()) {
                    handler.sendEmptyMessage(msg.what);
                } else if (msg.what == MESSAGE_FLING) {
                    // A finished fling or startScroll calls onScrollFinished, which posts the
                    // settle message; that run finds the Scroller already done, sends no delta and
                    // reports the stop.
                    onScrollFinished();
                } else {
                    notifyScrollStop();
                }
            }
        };
        this.gestureDetector = new GestureDetector(context, gestureListener);
        // With long press off, holding still on the wheel produces no long-press event.
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        this.listener = listener;
        this.context = context;
    }
    /**
     * Removes codes 0 and 1, which covers every code used, so a new loop never runs next to an old
     * one.
     */
    private void cancelMessages() {
        handler.removeMessages(MESSAGE_FLING);
        handler.removeMessages(MESSAGE_DECELERATE);
    }
    private void onScrollFinished() {
        listener.onScrollFinished();
        sendMessage(MESSAGE_SETTLE);
    }
    void notifyScrollStop() {
        if (isScrolling) {
            this.listener.onScrollStopped();
            isScrolling = false;
        }
    }
    private void notifyScrollStart() {
        if (!isScrolling) {
            isScrolling = true;
            this.listener.onScrollStarted();
        }
    }
    public void setInterpolator(Interpolator interpolator) {
        // The old Scroller is stopped before it is replaced, so its motion does not carry on.
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }
    public void stopScroll() {
        // Only stops the Scroller; the next handler step sees it finished and ends the loop with
        // its usual callbacks.
        scroller.forceFinished(true);
    }
    public void startScroll(int distance, int duration) {
        scroller.forceFinished(true);
        lastScrollY = 0;
        // A duration of 0 falls back to DEFAULT_DURATION (400 ms).
        scroller.startScroll(0, 0, 0, distance, duration != 0 ? duration : DEFAULT_DURATION);
        // Sent with the fling code so that completion goes through onScrollFinished and then the
        // settle pass.
        sendMessage(MESSAGE_FLING);
        notifyScrollStart();
    }
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // A new touch halts any fling or timed scroll and drops the pending steps, so the
                // finger takes over with no finish callbacks for the interrupted motion.
                scroller.forceFinished(true);
                cancelMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                // Truncated to whole pixels; positive when the finger moves down.
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    notifyScrollStart();
                    listener.onScrollBy(delta);
                    lastTouchY = event.getY();
                }
                break;
            default:
                break;
        }
        // On release, when the detector does not consume the event (as when no fling starts), the
        // drag is finished and settled here; a fling finishes through the handler loop instead.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            onScrollFinished();
        }
        return true;
    }
    /**
     * Drops pending steps first so that exactly one loop is queued.
     */
    private void sendMessage(int what) {
        cancelMessages();
        Handler handler = this.handler;
        handler.sendEmptyMessage(what);
    }
}
