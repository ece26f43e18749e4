/*
 * A yes/no dialog asking about a version update. It only sets the question text and relies on
 * YesNoDialog's onCreateDialog having already found questionTextView.
 */
package com.jalrevio.safebutton.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrevio.safebutton.R;

public class UpdateVersionDialog extends YesNoDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        questionTextView.setText(R.string.update_version_dialog);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
