/*
 * Shows a dialog with the base close button turned off and a body from
 * dialog_incomplete_registration. The registration URL is read from the current client when the
 * view is built, and a tap anywhere on the dialog view hands it to the listener set through
 * setListener.
 */
package com.jalrevio.safebutton.ui.init;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.base.BaseDialog;
import com.jalrevio.safebutton.service.ClientService;

public class IncompleteRegistrationDialog extends BaseDialog {

    protected IncompleteRegistrationDialogInterface listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Setting custom body layout and disabling basic close button
        setCloseBtnAvailability(false);
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.dialog_incomplete_registration, null);
        bodyContainer.addView(view);

        // Setting click listener for registration url
        final String registrationUrl = ClientService.getInstance().getClient().RegistrationUrl;
        // The URL was captured once above, so the click sends the value read when this view was
        // created.
        dialogView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                if(listener != null) {
                    listener.onRegistrationUrlClick(registrationUrl);
                }
            }
        });

        return dialogView;
    }

    @Override
    public void setListener(SBBaseDialogInterface listener) {
        super.setListener(listener);
        // The listener must also implement IncompleteRegistrationDialogInterface, or this cast
        // throws ClassCastException.
        this.listener = (IncompleteRegistrationDialogInterface) listener;
    }

    public interface IncompleteRegistrationDialogInterface {
        void onRegistrationUrlClick(String registrationUrl);
    }
}
