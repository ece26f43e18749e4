/*
 * Drives the tracker screen. Turning the switch on first opens a TrackerConfirmDialog: Yes sends
 * the client to the server with tracking enabled, and No resets the switch. Turning the switch off
 * sends the update at once. The server's reply arrives in onUpdateClientResult, which closes any
 * open dialog and stores the returned client in ClientService.
 */
package com.jalrevio.safebutton.ui.client.tracker;

import com.jalrevio.safebutton.api.ApiController;
import com.jalrevio.safebutton.base.BaseDialog;
import com.jalrevio.safebutton.model.data.Client;
import com.jalrevio.safebutton.service.ClientService;
import com.jalrevio.safebutton.ui.dialog.YesNoDialog;

public class TrackerPresenter implements TrackerContract.Presenter, YesNoDialog.SBYesNoDialogInterface, ApiController.UpdateClientInterface {

    private TrackerContract.View view;
    /**
     * Holds the confirm dialog while it is open, so the No button or the update reply can dismiss
     * it; null otherwise.
     */
    private BaseDialog sbDialogFragment;

    public TrackerPresenter(TrackerContract.View view) {
        this.view = view;
    }

    @Override
    public void callPhoneCallClick() {
        view.makePhoneCall(ClientService.getInstance().getPhoneCallUrl());
    }

    @Override
    public void callShowConfirmDialog() {
        sbDialogFragment = new TrackerConfirmDialog();
        sbDialogFragment.setListener(this);
        sbDialogFragment.setSBTag("tracker_confirm_dialog_tag");
        view.showDialog(sbDialogFragment);
    }

    @Override
    public void callTrackerSwitchClick(boolean isChecked) {
        if(isChecked) {
            callShowConfirmDialog();
        } else {
            saveTrackerSwitch(false);
        }
    }

    void saveTrackerSwitch(boolean isChecked) {
        Client client = ClientService.getInstance().getClientDao().getClient();
        // A copy of the stored client is sent; the stored one takes the new value only from the
        // server's answer, so a failed update leaves it as it was.
        client.IsTrackable = isChecked;
        // This presenter is passed as the callback, so the reply comes back in
        // onUpdateClientResult.
        ApiController.getInstance().updateClient(this, client, "Tracker");
    }

    @Override
    public void onUpdateClientResult(Client client) {
        closeSBDialog();
        ClientService.getInstance().updateClient(client);
    }

    @Override
    public void onYesBtnClick() {
        // The dialog stays open while the update is pending and closes when the reply arrives.
        saveTrackerSwitch(true);
    }

    @Override
    public void onNoBtnClick() {
        view.setChecked(false);
        closeSBDialog();
    }

    @Override
    public void onConfirmClick() {

    }

    @Override
    public void onDialogOpened() {

    }

    @Override
    public void onDialogClosed() {

    }

    private void closeSBDialog() {
        // The null check makes this a no-op when the switch was turned off without a dialog, and
        // clearing the field stops a second dismiss.
        if(sbDialogFragment != null) {
            sbDialogFragment.dismiss();
            sbDialogFragment = null;
        }
    }
}
