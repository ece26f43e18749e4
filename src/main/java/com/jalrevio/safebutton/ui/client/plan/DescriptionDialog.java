/*
 * Shows plan description text in an AlertDialog built from fragment_plan_dialog, with a
 * transparent window background and a confirm button that dismisses it. onCreateDialog wires the
 * views and notifies the OK-dialog listener. setListener keeps a typed copy of the listener, and
 * onCreateView fills in the body text.
 */
package com.jalrevio.safebutton.ui.client.plan;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.ui.dialog.OkDialog;

/**
 * Dialog window with description
 */
public class DescriptionDialog extends OkDialog {

    private Dialog sbDialog;
    private SBOkDialogInterface sbOkDialogListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_plan_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(rootView);
        sbDialog = builder.create();

        if(sbDialog != null) {
            // The transparent background lets the inflated layout's own shape show in place of the
            // default window background.
            sbDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            sbDialog.setCanceledOnTouchOutside(false);
        }

        bodyTextView = rootView.findViewById(R.id.okDialogBodyTextView);

        confirmBtn = rootView.findViewById(R.id.okDialogConfirmButton);
        if(confirmBtn != null){
            confirmBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clearing the reference after dismiss makes a second tap do nothing.
                    if(sbDialog != null){
                        sbDialog.dismiss();
                        sbDialog = null;
                    }
                }
            });
        }
        if(sbOkDialogListener != null)
            sbOkDialogListener.onDialogOpened();

        return sbDialog;
    }

    @Override
    public void setListener(SBBaseDialogInterface listener) {
        super.setListener(listener);
        // The listener must implement SBOkDialogInterface, or this cast throws ClassCastException.
        sbOkDialogListener = (SBOkDialogInterface) listener;
    }

    /**
     * Relies on onCreateDialog having already assigned bodyTextView, and on bodyText having been
     * set, for example through setBodyText before showing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // set all data
        bodyTextView.setText(bodyText);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
