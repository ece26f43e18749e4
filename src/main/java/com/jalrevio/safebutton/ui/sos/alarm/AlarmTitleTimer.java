package com.jalrevio.safebutton.ui.sos.alarm;

import android.os.CountDownTimer;

import com.jalrevio.safebutton.utils.Constants;

/**
 * Countdown for the alarm title. All state is static, so only one title timer exists at a time,
 * and each getInstance call replaces the previous one.
 */
public class AlarmTitleTimer extends CountDownTimer {
    private static AlarmTitleTimerInterface mListener;
    private static AlarmTitleTimer mAlarmTitleTimer;
    private static int mHoursLeft = 0;
    private static int mMinutesLeft = 0;
    private static int mSecondsLeft = 0;

    public interface AlarmTitleTimerInterface{
        void onShowTitleTimerTickValues(int hoursLeft, int minutesLeft, int secondsLeft);
        void onTitleTimerTickFinish();
        void onTitleTimerTickStop();
    }

    public static AlarmTitleTimer getInstance(AlarmTitleTimerInterface listenerData, long leftTimeToTickValue) {
        mListener = listenerData;
        // stopTimer also calls onTitleTimerTickStop on the new listener. The listener is therefore
        // set first, and the listener must tolerate that callback.
        stopTimer();
        try{
            mHoursLeft = (int)(leftTimeToTickValue / Constants.ONE_SECOND / 60 / 60);
        } catch(Exception e){
            mHoursLeft = 0;
        }
        try{
            // Dividing by 60 then by ONE_SECOND gives whole minutes after the hours are removed.
            // For example, 3725000 ms gives 1 hour, then 125000 / 60 ≈ 2083, so 2 minutes, rounded
            // up to 3 because of the partial minute.
            long reminder = (leftTimeToTickValue - (mHoursLeft * 60 * 60 * Constants.ONE_SECOND)) / 60;
            mMinutesLeft = (int)(reminder / Constants.ONE_SECOND);
            if(reminder - (mMinutesLeft * Constants.ONE_SECOND) > 0){ // a partial minute is left
                mMinutesLeft += 1; // additional minute should be added
            }
        } catch(Exception e){
            mMinutesLeft = 0;
        }
        // Ticks come every second. Seconds start at 0, so the first tick rolls over to 59 and
        // takes one minute from the rounded-up count.
        mAlarmTitleTimer = new AlarmTitleTimer(leftTimeToTickValue, Constants.ONE_SECOND);
        mAlarmTitleTimer.start();
        return mAlarmTitleTimer;
    }

    private AlarmTitleTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long l) {
        // If minutes are already 0 when seconds wrap, hours are decremented and minutes reset to
        // 59.
        mSecondsLeft--;
        if(mSecondsLeft < 0){
            mMinutesLeft--;
            mSecondsLeft = 59;
            if(mMinutesLeft < 0){
                mHoursLeft--;
                mMinutesLeft = 59;
            }
        }
        if(mListener != null){
            mListener.onShowTitleTimerTickValues(mHoursLeft, mMinutesLeft, mSecondsLeft);
        } else{
            stopTimer();
        }
    }

    @Override
    public void onFinish() {
        // onFinish calls stopTimer, so the listener receives Stop before Finish.
        stopTimer();
        if(mListener != null){
            mListener.onTitleTimerTickFinish();
        }
    }

    public static void stopTimer(){
        if(mAlarmTitleTimer != null){
            mAlarmTitleTimer.cancel();
            mAlarmTitleTimer = null;
            mHoursLeft = 0;
            mMinutesLeft = 0;
            mSecondsLeft = 0;
        }
        if(mListener != null){
            mListener.onTitleTimerTickStop();
        }
    }
}
