package com.jalrevio.safebutton.ui.init;

import android.content.Intent;
import android.net.Uri;

import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.base.BaseDialog;

public class InitPresenter implements InitContract.Presenter, IncompleteRegistrationDialog.IncompleteRegistrationDialogInterface, BaseDialog.SBBaseDialogInterface {

    private InitContract.View view;

    /**
     * Set when the dialog is shown, as the dialog only opens once the screen runs its queued
     * work, and cleared by its close callback. It stops the same dialog from being shown twice.
     */
    private boolean isSBDialogOpened = false;
    private IncompleteRegistrationDialog sbDialog;

    public InitPresenter(InitContract.View view) {
        this.view = view;
    }

    @Override
    public void callInit() {
        SafeButtonApp.getInstance().appStart();
    }

    @Override
    public void callOpenIncompleteRegistrationDialog() {
        if (!isSBDialogOpened) {
            // One dialog instance is reused across openings; only the tag and listener are reset
            // each time.
            if (sbDialog == null) {
                sbDialog = new IncompleteRegistrationDialog();
            }
            sbDialog.setSBTag("incomplete_registration_dialog_tag");
            sbDialog.setListener(this);
            view.showDialog(sbDialog);
            isSBDialogOpened = true;
        }
    }

    @Override
    public void callPhoneCallClick() {
        // The number is dialled through the view, so the presenter holds no Context.
        view.makePhoneCall(Uri.parse("tel:+15555550100"));
    }

    @Override
    public void onRegistrationUrlClick(String registrationUrl) {
        // If the client's RegistrationUrl is null, Uri.parse throws here.
        view.startIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(registrationUrl)));
    }

    @Override
    public void onDialogOpened() {
        isSBDialogOpened = true;
    }

    /**
     * This method is empty. The dialog reports the URL tap through onRegistrationUrlClick instead.
     */
    @Override
    public void onConfirmClick() {

    }

    @Override
    public void onDialogClosed() {
        isSBDialogOpened = false;
    }
}
