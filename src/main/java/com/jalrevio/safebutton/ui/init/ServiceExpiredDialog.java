/*
 * Shows a blocking dialog: the base close button is off, the body comes from
 * dialog_service_expired and a key listener swallows the back key, so the dialog offers no way out
 * from this class. Tearing down its view also calls closeDialog.
 */
package com.jalrevio.safebutton.ui.init;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.base.BaseDialog;

public class ServiceExpiredDialog extends BaseDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Setting custom body layout and disabling basic close button
        setCloseBtnAvailability(false);
        super.onCreateView(inflater, container, savedInstanceState);

        View contentView = inflater.inflate(R.layout.dialog_service_expired, null);
        bodyContainer.addView(contentView);

        return dialogView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Consuming the back key so the dialog can't be dismissed
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true marks the key handled, so both the down and up events of back
                    // are swallowed, while every other key returns false and keeps its default
                    // handling.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        closeDialog();
        super.onDestroyView();
    }

}
