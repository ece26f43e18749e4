/*
 * Runs the activation flow behind the buttons screen: it opens the activation, terms and error
 * dialogs by code, listens to all of them, and sends the entered code to ApiController. Dialog
 * callbacks move the user between dialogs: a terms click closes activation and opens terms, whose
 * answer reopens activation with the tick set, and a failed activation opens the error dialog. One
 * flag, switched by the dialogs' open and close callbacks, keeps a second dialog from opening over
 * the first.
 */
package com.jalrevio.safebutton.ui.init.buttons;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.api.ApiController;
import com.jalrevio.safebutton.base.BaseDialog;
import com.jalrevio.safebutton.base.BaseFullscreenDialog;
import com.jalrevio.safebutton.utils.Constants;
import com.jalrevio.safebutton.utils.SyncService;

public class ButtonsPresenter implements ButtonsContract.Presenter, ActivationDialog.ActivationDialogInterface, ApiController.ActivateClientInterface, AgreementDialog.ServiceTermsInterface {

    private ButtonsContract.View view;

    /**
     * True while a dialog reports itself open; callOpenDialog does nothing while it is set.
     */
    private boolean isSBDialogOpened = false;
    /**
     * The last activation or error dialog shown, closed by closeCurrentDialog; the terms dialog is
     * not stored here and closes itself.
     */
    private BaseDialog sbDialog;

    public ButtonsPresenter(ButtonsContract.View view) {
        this.view = view;
    }

    @Override
    public void callChgIsDialogOpened(boolean isSBDialogOpened) {
        this.isSBDialogOpened = isSBDialogOpened;
    }

    @Override
    public void callOpenDialog(int dialogCode, boolean dialogValue) {
        // Codes of zero or below, and positive codes matching no case, open nothing.
        if (dialogCode > 0 && !isSBDialogOpened) {
            switch (dialogCode) {
                case Constants.ACT_COD_DIALOG_CODE:

                    // Activation dialog
                    ActivationDialog actDialog = new ActivationDialog();
                    actDialog.setIsAgreementAccepted(dialogValue);
                    actDialog.setListener(this);
                    actDialog.setSBTag("act_dialog_tag");
                    sbDialog = actDialog;
                    view.showDialog(actDialog);
                break;

                case Constants.SERVICE_TERMS_DIALOG_CODE:

                    // Agreement dialog
                    BaseFullscreenDialog agreementDialog = new AgreementDialog();
                    agreementDialog.setListener(this);
                    agreementDialog.setSBTag("service_terms_dialog_tag");
                    view.showDialog(agreementDialog);
                break;

                case Constants.ACTIVATION_ERROR_DIALOG_CODE:

                //General dialog
                BaseDialog errDialog = new BaseDialog();
                errDialog.setListener(this);
                errDialog.setSBTag("activation_error_dialog_tag");
                errDialog.setBodyResId(R.string.activation_error);
                errDialog.setFooterText(R.string.ok, null);
                errDialog.setCloseBtnAvailability(false);
                sbDialog = errDialog;
                view.showDialog(errDialog);
                break;
            }
        }
    }
    
    @Override
    public void onConfirmClick(String enteredActCode) {
        // The activation dialog closes first, then the server call starts, and its result arrives
        // in onActivateClientResult.
        closeCurrentDialog();
        // Call to server to activate client
        ApiController.getInstance().activateClient(this, enteredActCode);
    }

    @Override
    public void onTermsClick() {
        closeCurrentDialog();
        callOpenDialog(Constants.SERVICE_TERMS_DIALOG_CODE, false);
    }

    @Override
    public void onConfirmClick() {

    }

    @Override
    public void onPrivacyClick() {
        closeCurrentDialog();
    }

    @Override
    public void onDialogOpened() {
        callChgIsDialogOpened(true);
    }

    @Override
    public void onDialogClosed() {
        callChgIsDialogOpened(false);
    }

    /**
     * On success an immediate sync starts; on failure the error dialog opens, unless a dialog is
     * still marked open.
     */
    @Override
    public void onActivateClientResult(boolean activateClientResult) {
        // Processing result
        if (activateClientResult) {
            // Activation is successful
            // Immediate sync call
            SyncService.getInstance().callImmediateSync();
        } else {
            // Error
            callOpenDialog(Constants.ACTIVATION_ERROR_DIALOG_CODE, false);
        }
    }

    private void closeCurrentDialog() {
        if (sbDialog != null) {
            sbDialog.closeDialog();
        }
    }

    @Override
    public void onServiceTermsResponse(boolean isAccepted) {
        // The terms answer becomes the activation dialog's starting tick: true ticks the agreement
        // box.
        callOpenDialog(Constants.ACT_COD_DIALOG_CODE, isAccepted);
    }
}
