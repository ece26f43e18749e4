/*
 * A yes/no dialog whose question is the GPS error text; it sets the text before the base call, and
 * YesNoDialog supplies the layout, the buttons and the listener callbacks.
 */
package com.jalrevio.safebutton.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrevio.safebutton.R;

public class GpsEnableDialog extends YesNoDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (questionTextView != null) {
            questionTextView.setText(R.string.gps_error);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
