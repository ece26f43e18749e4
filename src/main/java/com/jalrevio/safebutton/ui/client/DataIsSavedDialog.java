/*
 * OK dialog that shows the data-saved message under an empty title.
 */
package com.jalrevio.safebutton.ui.client;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.ui.dialog.OkDialog;

public class DataIsSavedDialog extends OkDialog {
    /**
     * Each text is set only when its view is already non-null at this point, before the base
     * dialog builds the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if( titleTextView != null )
            titleTextView.setText("");

        if( bodyTextView != null )
            bodyTextView.setText(R.string.data_is_saved);


        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
