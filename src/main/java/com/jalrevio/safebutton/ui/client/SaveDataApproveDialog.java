/*
 * Yes/no dialog asking the user to approve saving data; the question text comes from a string
 * resource.
 */
package com.jalrevio.safebutton.ui.client;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.ui.dialog.YesNoDialog;

public class SaveDataApproveDialog extends YesNoDialog {

    /**
     * The question is set only if questionTextView already exists before YesNoDialog builds its
     * view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if( questionTextView != null )
            questionTextView.setText(R.string.save_data_approve_question);

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
