/*
 * Yes/no dialog that asks whether to close the app: before the base view is built it puts the
 * close_app_question string into the question text, and if that text view is absent the base text
 * is kept.
 */
package com.jalrevio.safebutton.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.ui.dialog.YesNoDialog;

public class CloseAppApproveDialog extends YesNoDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateDialog, which runs before onCreateView, has already found the text view.
        if(this.questionTextView != null){
            this.questionTextView.setText(R.string.close_app_question);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
