/*
 * A yes/no dialog that asks the user to confirm turning tracking on; it only swaps the question
 * text and leaves the layout, buttons and listener calls to YesNoDialog.
 */
package com.jalrevio.safebutton.ui.client.tracker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.ui.dialog.YesNoDialog;

public class TrackerConfirmDialog extends YesNoDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(questionTextView != null) {
            questionTextView.setText(R.string.tracker_confirm);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
