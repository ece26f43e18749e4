/*
 * Sends the consultation form to the API and reacts to the outcome. callRequestConsultation builds
 * a ConsultationRequest and passes itself as the callback; onRequestConsultationResult shows a
 * sent or not-sent dialog, held in mSBDialogFragment, then has the view unlock the send button and
 * refill the form. Pressing OK on that dialog dismisses it and moves to the SOS button screen.
 */
package com.jalrevio.safebutton.ui.client.consult;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.api.ApiController;
import com.jalrevio.safebutton.base.BaseDialog;
import com.jalrevio.safebutton.model.api.ConsultationRequest;
import com.jalrevio.safebutton.service.ClientService;
import com.jalrevio.safebutton.ui.dialog.OkDialog;

public class ConsultPresenter implements ConsultContract.Presenter, OkDialog.SBOkDialogInterface,
        ApiController.RequestConsultationInterface{

    private ConsultContract.View view;
    private BaseDialog mSBDialogFragment;

    public ConsultPresenter(ConsultContract.View view){this.view = view;}

    @Override
    public void callBackBtnClick() {
        view.openMenu();
    }

    /**
     * The title and image are always the lawyer ones, whatever fragmentType is passed.
     */
    @Override
    public void callInit(int fragmentType) {
        view.setTitle(R.string.consult_lawyer_title);
        view.setImage(R.drawable.lawyer_img);
    }

    @Override
    public void callPhoneCallClick() {
        view.makePhoneCall(ClientService.getInstance().getPhoneCallUrl());
    }

    @Override
    public void callRequestConsultation(String name,
                                        String patronymic,
                                        String email,
                                        String phone,
                                        String message,
                                        int consultType){

        ConsultationRequest consultationRequest = new ConsultationRequest();
        consultationRequest.Name = name;
        // The second form value, which the fragment reads from the surname field, is sent as
        // Patronymic.
        consultationRequest.Patronymic = patronymic;
        consultationRequest.Email = email;
        consultationRequest.Phone = phone;
        consultationRequest.Message = message;
        consultationRequest.Type = "Lawyer";

        ApiController.getInstance().requestConsultation(this, consultationRequest);
    }

    @Override
    public void onDialogOkBtnClick() {
        // OK on either result dialog leads to the SOS button screen, whether or not the message
        // was sent.
        closeSBDialog();
        view.showSosBtnFragment();
    }

    private void closeSBDialog(){
        if(mSBDialogFragment != null){
            mSBDialogFragment.dismiss();
            mSBDialogFragment = null;
        }
    }

    @Override
    public void onDialogOpened() {
        //do nothing
    }

    @Override
    public void onConfirmClick() {
        //do nothing
    }

    @Override
    public void onDialogClosed(){

    }

    @Override
    public void onRequestConsultationResult(boolean requestConsultationResult) {

        if(requestConsultationResult){
            mSBDialogFragment = new MessageIsSentDialog();
            mSBDialogFragment.setSBTag("message_is_sent_dialog_tag");
        }else{
            mSBDialogFragment = new MessageIsNotSentDialog();
            mSBDialogFragment.setSBTag("message_is_not_sent_dialog_tag");
        }

        if(mSBDialogFragment != null){
            mSBDialogFragment.setListener(this);
            view.showDialog(mSBDialogFragment);
        }
        // The button is unlocked and the form refilled on both outcomes, so after a failure the
        // typed text is replaced by the stored client data and must be entered again.
        view.resetBtn();
        view.initFields();
    }
}
