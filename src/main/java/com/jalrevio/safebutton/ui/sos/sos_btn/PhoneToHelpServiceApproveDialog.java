/*
 * Yes/no dialog that asks the user to confirm a call to a help service. The presenter chooses the
 * question text by setting a string resource id before the dialog is shown.
 */
package com.jalrevio.safebutton.ui.sos.sos_btn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrevio.safebutton.ui.dialog.YesNoDialog;

public class PhoneToHelpServiceApproveDialog extends YesNoDialog {
    /**
     * Zero until setQuestionResId is called.
     */
    private int mQuestionResId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (questionTextView != null) {
            questionTextView.setText(mQuestionResId);
        }


        return super.onCreateView(inflater, container, savedInstanceState);
    }

    //Methods--------------------------------------------------------------------------------------\\
    public void setQuestionResId(int questionResId) {
        this.mQuestionResId = questionResId;
    }
}
