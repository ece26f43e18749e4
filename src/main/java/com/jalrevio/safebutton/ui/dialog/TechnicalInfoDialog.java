/*
 * A BaseDialog with no close button that shows the technical-info layout inside the base body
 * container.
 */
package com.jalrevio.safebutton.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.base.BaseDialog;

public class TechnicalInfoDialog extends BaseDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCloseBtnAvailability(false);
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent, so the root's layout attributes are not applied and addView
        // gives the view default layout params.
        View technicalInfoView = inflater.inflate(R.layout.dialog_technical_info, null);
        bodyContainer.addView(technicalInfoView);
        return dialogView;
    }

    @Override
    public void onDestroyView() {
        closeDialog();
        super.onDestroyView();
    }
}
