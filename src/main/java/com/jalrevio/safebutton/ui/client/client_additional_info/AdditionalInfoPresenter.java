/*
 * Handles save and back requests from the additional-info view. Both requests first store the
 * three strings in fields; isInfoChanged compares them with the client held by ClientService, and
 * only a difference leads to updateClient or to the approve dialog. The server's answer arrives in
 * onUpdateClientResult, which hands the returned client to ClientService and opens the saved
 * dialog. Dialog buttons come back to this presenter, which is registered as each dialog's
 * listener.
 */
package com.jalrevio.safebutton.ui.client.client_additional_info;

import com.jalrevio.safebutton.api.ApiController;
import com.jalrevio.safebutton.base.BaseDialog;
import com.jalrevio.safebutton.model.data.Client;
import com.jalrevio.safebutton.service.ClientService;
import com.jalrevio.safebutton.ui.client.DataIsSavedDialog;
import com.jalrevio.safebutton.ui.client.SaveDataApproveDialog;
import com.jalrevio.safebutton.ui.dialog.OkDialog;
import com.jalrevio.safebutton.ui.dialog.YesNoDialog;
import com.jalrevio.safebutton.utils.Constants;

public class AdditionalInfoPresenter implements AdditionalInfoContract.Presenter, ApiController.UpdateClientInterface, OkDialog.SBOkDialogInterface, YesNoDialog.SBYesNoDialogInterface, ClientService.ClientUpdateInterface
{

    private AdditionalInfoContract.View view;
    /**
     * Last values passed to callSaveInfo or callBackBtnClick; a later yes on the approve dialog
     * saves these, not the fields as they are at that moment.
     */
    private String address, carModel, carPlateNumber;
    /**
     * The dialog currently shown by callOpenDialog, cleared by closeSBDialog.
     */
    private BaseDialog sbDialog;

    public AdditionalInfoPresenter(AdditionalInfoContract.View view){ this.view = view; }

    @Override
    public void callSaveInfo(String address, String carModel, String carPlateNumber)
    {
        this.address = address;
        this.carModel = carModel;
        this.carPlateNumber = carPlateNumber;

        // Unchanged values send nothing and open no dialog; for example, stored Address "Main St"
        // with field "Main St" and equal car values gives no request.
        if(isInfoChanged())
        {
            updateClient();
        }
    }

    @Override
    public void callBackBtnClick(String address, String carModel, String carPlateNumber)
    {
        this.address = address;
        this.carModel = carModel;
        this.carPlateNumber = carPlateNumber;

        // Changed values ask for approval before leaving; unchanged ones go straight to the menu.
        if (isInfoChanged()){
            callOpenDialog(Constants.SAVE_DATA_APPROVE_DIALOG_CODE);
        } else {
            view.openMenu();
        }
    }

    private void updateClient(){
        // The request carries a copy of the stored client, which takes the new values only from
        // the server's answer; after a failed request isInfoChanged still sees the edits.
        Client client = ClientService.getInstance().getClientDao().getClient();
        client.Address = address;
        client.CarModel = carModel;
        client.CarPlateNumber = carPlateNumber;
        // The answer comes back through onUpdateClientResult, since this presenter is passed as
        // the callback.
        ApiController.getInstance().updateClient(this, client, "AdditionalInfo");
    }

    private boolean isInfoChanged(){
        Client client  = ClientService.getInstance().getClient();
        // Throws NullPointerException if the stored client has a null Address, CarModel or
        // CarPlateNumber.
        // Each check short-circuits once a difference is found, so later fields are not compared.
        return !client.Address.equals(address)
                || !client.CarModel.equals(carModel)
                || !client.CarPlateNumber.equals(carPlateNumber);
    }


    @Override
    public void onUpdateClientResult(Client client) {
        // The server's client is handed to ClientService before the saved dialog opens.
        ClientService.getInstance().updateClient(client);
        callOpenDialog(Constants.DATA_IS_SAVED_DIALOG_CODE);
    }

    @Override
    public void onClientUpdated() {
        callOpenDialog(Constants.DATA_IS_SAVED_DIALOG_CODE);
    }

    // DATA_IS_SAVED_DIALOG_CODE shows the "data is saved" dialog, SAVE_DATA_APPROVE_DIALOG_CODE
    // asks to approve saving changed data
    public void callOpenDialog(int code)
    {
        // Other codes do nothing.
        switch (code)
        {
            case Constants.DATA_IS_SAVED_DIALOG_CODE:
                sbDialog = new DataIsSavedDialog();
                sbDialog.setSBTag("data_is_saved_dialog_tag");
                // Registers this presenter so the dialog's buttons reach onDialogOkBtnClick,
                // onYesBtnClick or onNoBtnClick.
                sbDialog.setListener(this);
                view.showDialog(sbDialog);
                break;

            case Constants.SAVE_DATA_APPROVE_DIALOG_CODE:
                sbDialog = new SaveDataApproveDialog();
                sbDialog.setSBTag("save_data_approve_dialog_tag");
                sbDialog.setListener(this);
                view.showDialog(sbDialog);
                break;
        }
    }

    @Override
    public void onDialogClosed() {

    }

    @Override
    public void onDialogOkBtnClick()
    {
        closeSBDialog();
        // Closing the saved dialog moves on to the SOS button screen.
        view.showSosBtnFragment();
    }

    private void closeSBDialog()
    {
        // The null check makes a second call harmless.
        if(sbDialog != null)
        {
            sbDialog.dismiss();
            sbDialog = null;
        }
    }

    @Override
    public void onDialogOpened() {

    }

    @Override
    public void onConfirmClick() {

    }

    @Override
    public void onYesBtnClick()
    {
        closeSBDialog();

        // The form is checked again before saving; if it fails, the dialog is still closed and
        // nothing is sent.
        if(view.isFormValid())
        {
            updateClient();
        }
    }

    @Override
    public void onNoBtnClick()
    {
        // Declining discards the edits and leaves through the menu.
        closeSBDialog();
        view.openMenu();
    }
}
