/*
 * Yes/no dialog asking the user to confirm logout; AboutCompanyPresenter shows it and gets its
 * button callbacks.
 */
package com.jalrevio.safebutton.ui.client.about_company;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.ui.dialog.YesNoDialog;

public class LogoutConfirmDialog extends YesNoDialog {

    /**
     * The question is set only if questionTextView already exists before YesNoDialog builds its
     * view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if( questionTextView != null )
            questionTextView.setText(R.string.logout_confirm);

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
