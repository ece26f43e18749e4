package com.jalrevio.safebutton.utils.lock_button;

import android.os.CountDownTimer;

import com.jalrevio.safebutton.utils.Constants;

/**
 * Counts down, a second a tick, the rest of the period in which the alarm cancel button stays
 * locked. It runs on the looper of the thread that creates it.
 */
public class LockButtonTimer extends CountDownTimer {
    private final LockButtonTimerInterface mListener;

    public interface LockButtonTimerInterface {
        void onShowCancelTimerTickValue(int secondsLeft);
        void onCancelTimerTickFinish();
        void onCancelTimerTickStop();
    }

    /**
     * The value is the time already gone since the timer start, so only the rest of
     * BLOCK_BUTTON_PERIOD is counted.
     */
    public static LockButtonTimer getInstance(LockButtonTimerInterface listener, long value) {
        // A value at or past BLOCK_BUTTON_PERIOD leaves nothing to count. CountDownTimer then
        // calls onFinish inside start(), so the listener hears Stop and Finish before this
        // returns.
        LockButtonTimer lockButtonTimer = new LockButtonTimer(listener, Constants.BLOCK_BUTTON_PERIOD - value);
        lockButtonTimer.start();
        return lockButtonTimer;
    }

    private LockButtonTimer(LockButtonTimerInterface listener, long millisInFuture) {
        // Ticks come every ONE_SECOND, and the first one comes right at start.
        super(millisInFuture, Constants.ONE_SECOND);
        mListener = listener;
    }

    /**
     * For example, 4,001 ms left shows 5, 4,000 ms shows 4, and 1 ms shows 1.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // Rounded up, so the last tick shows 1 rather than 0.
        mListener.onShowCancelTimerTickValue((int) ((millisUntilFinished + 999) / 1000));
    }

    /**
     * The listener hears Stop before Finish, so the kept timer is dropped and the next case gets
     * a new one.
     */
    @Override
    public void onFinish() {
        mListener.onCancelTimerTickStop();
        mListener.onCancelTimerTickFinish();
    }
}
