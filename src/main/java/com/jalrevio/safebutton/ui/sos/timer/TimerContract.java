/*
 * Two sides of the timer screen: the view shows dialogs and displays the timer number, and the
 * presenter takes the init call, text edits, step clicks and the approve click.
 */
package com.jalrevio.safebutton.ui.sos.timer;

import android.text.Editable;

import com.jalrevio.safebutton.base.BaseDialog;

public class TimerContract {
    interface View{
        void showDialog(BaseDialog sbDialog);
        void setTimerValue(int timerValue);
    }

    interface Presenter{
        void callInit();
        void callTimerTextChanged(Editable text);
        void callLessTimeClick();
        void callMoreTimeClick();
        void callApproveClick(String timerValue);
    }
}
