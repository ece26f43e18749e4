package com.jalrevio.safebutton.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.ui.dialog.YesNoDialog;

/**
 * Yes/no dialog that asks whether to close the app.
 */
public class CloseAppApproveDialog extends YesNoDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The text view exists only when onCreateView is called again for the same instance; on
        // the first call it is still null and the question is not set here.
        if(this.questionTextView != null){
            this.questionTextView.setText(R.string.close_app_question);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
