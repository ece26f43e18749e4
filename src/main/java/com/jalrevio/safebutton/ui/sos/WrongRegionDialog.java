/*
 * OK dialog for a wrong region: it clears the title and puts the wrong_region string in the body,
 * then lets OkDialog build the view.
 */
package com.jalrevio.safebutton.ui.sos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.ui.dialog.OkDialog;

public class WrongRegionDialog extends OkDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each text is set only if its view field is already non-null when this runs, before
        // super.onCreateView.
        if (titleTextView != null) {
            titleTextView.setText("");
        }
        if (bodyTextView != null) {
            bodyTextView.setText(R.string.wrong_region);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
