package com.jalrevio.safebutton.ui.client.client_general_info;

import com.jalrevio.safebutton.api.ApiController;
import com.jalrevio.safebutton.base.BaseDialog;
import com.jalrevio.safebutton.model.data.Client;
import com.jalrevio.safebutton.service.ClientService;
import com.jalrevio.safebutton.ui.client.DataIsSavedDialog;
import com.jalrevio.safebutton.ui.client.SaveDataApproveDialog;
import com.jalrevio.safebutton.ui.dialog.OkDialog;
import com.jalrevio.safebutton.ui.dialog.YesNoDialog;
import com.jalrevio.safebutton.utils.Constants;

/**
 * Presenter for the general info form: keeps the last submitted field values and compares them
 * with the stored client to decide between saving, asking, or leaving.
 */
public class GeneralInfoPresenter implements GeneralInfoContract.Presenter, ApiController.UpdateClientInterface,
        OkDialog.SBOkDialogInterface, YesNoDialog.SBYesNoDialogInterface, ClientService.ClientUpdateInterface{

    private GeneralInfoContract.View view;
    private BaseDialog sbDialog;

    private String name;
    private String surname;
    private String email;
    private String phoneNumber;
    private String city;
    private String birthDate;
    private String address;
    private String vehicleModel;
    private String vehicleNumber;

    public GeneralInfoPresenter(GeneralInfoContract.View view){
        this.view = view;
    }

    /**
     * Back press: if the form differs from the stored client, asks whether to save;
     * otherwise returns straight to the menu.
     */
    @Override
    public void callBackBtnClick(String name, String surname, String email,
                                 String phoneNumber, String city, String birthDate,
                                 String address, String vehicleModel, String vehicleNumber){

        this.name = name;
        this.surname = surname;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.city = city;
        this.birthDate = birthDate;
        this.address = address;
        this.vehicleModel = vehicleModel;
        this.vehicleNumber = vehicleNumber;

        // Fields are stored first because isInfoChanged and a later Yes click read them, not the
        // arguments.
        if(isInfoChanged())
            callOpenDialog(Constants.SAVE_DATA_APPROVE_DIALOG_CODE);
        else
            view.openMenu();
    }

    /**
     * Saves only when something changed; an unchanged form sends no request and shows no dialog.
     */
    @Override
    public void callSaveInfo(String name, String surname, String email, String phoneNumber, String city,
                             String birthDate, String address, String vehicleModel, String vehicleNumber){
        this.name = name;
        this.surname = surname;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.city = city;
        this.birthDate = birthDate;
        this.address = address;
        this.vehicleModel = vehicleModel;
        this.vehicleNumber = vehicleNumber;

        if(isInfoChanged()){
            updateClient();
        }
    }

    /**
     * Writes the held values into a copy of the stored client for the request; the stored client
     * takes them only from the server's answer, so a failed request leaves the edits unsaved.
     */
    private void updateClient(){
        Client client = ClientService.getInstance().getClientDao().getClient();
        client.FirstName = name;
        client.LastName = surname;
        client.Email = email;
        client.PhoneNumber = phoneNumber;
        client.City = city;
        client.Birthday = birthDate;
        client.Address = address;
        client.CarModel = vehicleModel;
        client.CarPlateNumber = vehicleNumber;
        ApiController.getInstance().updateClient(this, client, "UpdateInfo");
    }

    /**
     * Every field that updateClient saves counts as a change. A null stored field throws on equals.
     */
    private boolean isInfoChanged(){
        Client client = ClientService.getInstance().getClient();
        boolean infoHasChanged = !(client.FirstName.equals(name));
        if(!infoHasChanged) infoHasChanged = !(client.LastName.equals(surname));
        if(!infoHasChanged) infoHasChanged = !(client.Email.equals(email));
        if(!infoHasChanged) infoHasChanged = !(client.PhoneNumber.equals(phoneNumber));
        if(!infoHasChanged) infoHasChanged = !(client.City.equals(city));
        if(!infoHasChanged) infoHasChanged = !(client.Birthday.equals(birthDate));
        if(!infoHasChanged) infoHasChanged = !(client.Address.equals(address));
        if(!infoHasChanged) infoHasChanged = !(client.CarModel.equals(vehicleModel));
        if(!infoHasChanged) infoHasChanged = !(client.CarPlateNumber.equals(vehicleNumber));
        return infoHasChanged;
    }

    /**
     * The server result replaces the local client before the saved confirmation is shown.
     */
    @Override
    public void onUpdateClientResult(Client client) {
        ClientService.getInstance().updateClient(client);
        callOpenDialog(Constants.DATA_IS_SAVED_DIALOG_CODE);
    }

    @Override
    public void onClientUpdated() {
        callOpenDialog(Constants.DATA_IS_SAVED_DIALOG_CODE);
    }

    /**
     * SAVE_DATA_APPROVE_DIALOG_CODE asks whether to save, DATA_IS_SAVED_DIALOG_CODE confirms the
     * save; any other code shows nothing. The new dialog replaces any earlier one held in sbDialog.
     */
    public void callOpenDialog(int sbDialogCode) {
        switch (sbDialogCode) {

            // ask whether to save the changed data
            case Constants.SAVE_DATA_APPROVE_DIALOG_CODE:
                sbDialog = new SaveDataApproveDialog();
                sbDialog.setSBTag("save_data_approve_dialog_tag");
                sbDialog.setListener(this);
                view.showDialog(sbDialog);
                break;

            // confirm that the data is saved
            case Constants.DATA_IS_SAVED_DIALOG_CODE:
                sbDialog = new DataIsSavedDialog();
                sbDialog.setSBTag("data_is_saved_dialog_tag");
                sbDialog.setListener(this);
                view.showDialog(sbDialog);
                break;
        }
    }

    @Override
    public void onDialogOpened() {
        //do nothing
    }

    @Override
    public void onDialogOkBtnClick() {
        closeSBDialog();
    }

    @Override
    public void onConfirmClick() {
        //do nothing
    }

    /**
     * Clears the field after dismissing so a second close call does nothing.
     */
    private void closeSBDialog(){
        if(sbDialog != null){
            sbDialog.dismiss();
            sbDialog = null;
        }
    }

    @Override
    public void onDialogClosed(){

    }

    /**
     * Saves only if the view reports a valid form; an invalid form just closes the prompt and
     * stays on the page.
     */
    @Override
    public void onYesBtnClick() {
        closeSBDialog();
        if (view.isFormValid()){
            updateClient();
        }
    }

    /**
     * Discards the edits: the form values are not written to the client.
     */
    @Override
    public void onNoBtnClick() {
        closeSBDialog();
        view.openMenu();
    }
}
