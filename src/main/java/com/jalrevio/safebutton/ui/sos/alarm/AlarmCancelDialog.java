/*
 * Yes/no dialog asking whether to cancel the alarm; the question text is set, when its view field
 * is non-null, before YesNoDialog builds the view.
 */
package com.jalrevio.safebutton.ui.sos.alarm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.ui.dialog.YesNoDialog;

public class AlarmCancelDialog extends YesNoDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (questionTextView != null) {
            questionTextView.setText(R.string.alarm_cancel_question);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
