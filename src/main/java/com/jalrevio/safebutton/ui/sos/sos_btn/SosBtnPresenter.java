/*
 * Drives the SOS screen. Holding the button runs a countdown that steps the image up through five
 * levels; when it finishes, it vibrates, locks the button and asks ApiController to activate an
 * alarm case. The result either stores the case, shows a wrong region dialog or resets the button.
 * Service taps open a yes/no dialog whose Yes calls 112 or, for the Mcs tile, the client's tow
 * truck number. The tracked dialog and the tow truck flag are shared between the tap handlers and
 * the dialog callbacks.
 */
package com.jalrevio.safebutton.ui.sos.sos_btn;

import android.net.Uri;
import android.os.CountDownTimer;
import android.view.MotionEvent;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.api.ApiController;
import com.jalrevio.safebutton.base.BaseDialog;
import com.jalrevio.safebutton.model.data.Case;
import com.jalrevio.safebutton.service.CaseService;
import com.jalrevio.safebutton.service.ClientService;
import com.jalrevio.safebutton.ui.dialog.OkDialog;
import com.jalrevio.safebutton.ui.dialog.YesNoDialog;
import com.jalrevio.safebutton.ui.sos.WrongRegionDialog;
import com.jalrevio.safebutton.utils.Constants;

public class SosBtnPresenter implements SosBtnContract.Presenter, ApiController.ActivateCaseInterface, YesNoDialog.SBYesNoDialogInterface, OkDialog.SBOkDialogInterface {
    //Members--------------------------------------------------------------------------------------\\
    private SosBtnContract.View view;
    /**
     * True once the countdown has finished; while true, a release does not put the level 1 image
     * back.
     */
    private boolean isAlarmSet = false;
    /**
     * Built on the first press and reused; callResetSosButton drops it so the next press builds a
     * new one.
     */
    private CountDownTimer countDownTimer;
    /**
     * The one dialog the presenter tracks; its SB tag tells onDialogOkBtnClick which dialog sent
     * the OK.
     */
    private BaseDialog sbDialog;
    /**
     * Set by the last service tapped and read in onYesBtnClick to pick the number.
     */
    private boolean isTowTruckCall = false;

    //Constructors---------------------------------------------------------------------------------\\
    public SosBtnPresenter(SosBtnContract.View view) {
        this.view = view;
    }

    //Methods--------------------------------------------------------------------------------------\\

    public void callInit() {

    }

    @Override
    public void callPhoneToPolice() {
        isTowTruckCall = false;
        callOpenPhoneToHelpServiceApproveDialog(R.string.call_to_police_question);
    }

    @Override
    public void callPhoneToAmbulance() {
        isTowTruckCall = false;
        callOpenPhoneToHelpServiceApproveDialog(R.string.call_to_ambulance_question);
    }

    @Override
    public void callPhoneToMcs() {
        isTowTruckCall = true;
        callOpenPhoneToHelpServiceApproveDialog(R.string.call_to_mcs_question);
    }

    @Override
    public void callPhoneToFireService() {
        isTowTruckCall = false;
        callOpenPhoneToHelpServiceApproveDialog(R.string.call_to_fire_service_question);
    }


    // Call to help service dialog
    private void callOpenPhoneToHelpServiceApproveDialog(int resId) {
        // A new dialog for each tap replaces the stored reference, so the Yes and No callbacks
        // close this one.
        sbDialog = new PhoneToHelpServiceApproveDialog();
        ((PhoneToHelpServiceApproveDialog) sbDialog).setQuestionResId(resId);
        sbDialog.setSBTag("phone_to_help_service_dialog_tag");
        sbDialog.setListener(this);

        view.showDialog(sbDialog);
    }


    //OkDialog Events
    @Override
    public void onDialogOkBtnClick() {
        if (sbDialog != null) {
            // Only the wrong region dialog reacts to OK, by closing and resetting the button.
            if (sbDialog.getSBTag().equalsIgnoreCase("wrong_region_dialog_tag")) {
                closeSBDialog();
                callResetSosButton();
            }
        }
    }

    //YesNoDialog Events
    @Override
    public void onYesBtnClick() {
        closeSBDialog();

        // 112 serves police, ambulance and fire service; only the Mcs tile switches to the
        // client's TowTruckPhone.
        String phoneNum = "112";
        if (isTowTruckCall) {
            phoneNum = ClientService.getInstance().getClient().TowTruckPhone;
        }
        view.makePhoneCall(Uri.parse("tel:" + phoneNum));
    }

    @Override
    public void onNoBtnClick() {
        closeSBDialog();
    }

    private void closeSBDialog() {
        if (sbDialog != null) {
            sbDialog.dismiss();
            // Cleared so a later callback finds no dialog and does nothing.
            sbDialog = null;
        }
    }

    @Override
    public boolean callSosBtnEvent(int eventType) {
        switch (eventType) {
            case MotionEvent.ACTION_DOWN:
                if (countDownTimer == null) {
                    // A SOS_BTN_SEND_IN_MILLIS countdown with SOS_BTN_SEND_TICK_STEP_IN_MILLIS
                    // ticks; the timer is kept and restarted on later presses.
                    countDownTimer = new CountDownTimer(Constants.SOS_BTN_SEND_IN_MILLIS, Constants.SOS_BTN_SEND_TICK_STEP_IN_MILLIS) {

                        public void onTick(long millisUntilFinished) {
                            // The tick index is elapsed time divided by the step, plus one. With a
                            // 500 ms step, 1200 ms elapsed gives 1200/500+1 = 3 and the level 4
                            // image. The first tick fires at the start with less than one step
                            // elapsed, giving 1; indexes above 4 change nothing.
                            switch ((int)((Constants.SOS_BTN_SEND_IN_MILLIS - millisUntilFinished) / Constants.SOS_BTN_SEND_TICK_STEP_IN_MILLIS +1)) {
                                case 1:
                                    view.setSosBtnImage(R.drawable.sos_btn_level_2);
                                    isAlarmSet = false;
                                    break;
                                case 2:
                                    view.setSosBtnImage(R.drawable.sos_btn_level_3);
                                    isAlarmSet = false;
                                    break;
                                case 3:
                                    view.setSosBtnImage(R.drawable.sos_btn_level_4);
                                    isAlarmSet = false;
                                    break;
                                case 4:
                                    view.setSosBtnImage(R.drawable.sos_btn_level_5);
                                    isAlarmSet = false;
                                    break;
                            }
                        }

                        public void onFinish() {
                            // Marks the alarm as set before the button is locked and the case is
                            // requested.
                            isAlarmSet = true;
                            view.setSosBtnImage(R.drawable.sos_btn_level_5);
                            view.enableSosBtnTouchListener(false);
                            view.vibrate();

                            // The presenter is passed as the callback, so the answer arrives in
                            // onActivateCaseResult.
                            ApiController.getInstance().activateCase(SosBtnPresenter.this, "Alarm", 0);
                        }
                    };
                }

                // Calling start on an existing timer begins again from the full duration.
                countDownTimer.start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing, or the system cancelling the touch, before 2 s cancels the countdown
                // and no case is sent.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                if (!isAlarmSet) {
                    view.setSosBtnImage(R.drawable.sos_btn_level_1);
                }
                break;
            default:
                return false;
        }

        return true;
    }

    @Override
    public void onActivateCaseResult(int errorCode, Case activatedCase) {
        // SUCCESS_RESULT means the case was activated and is stored; WRONG_REGION_ERROR shows the
        // wrong region dialog; other codes reset the button so the user can hold it again.
        if (errorCode == Constants.SUCCESS_RESULT) {
            // On success the button stays at level 5 with touches off; nothing here resets it.
            CaseService.getInstance().updateCase(activatedCase, true);
            return;
        }

        if (errorCode == Constants.WRONG_REGION_ERROR) {
            sbDialog = new WrongRegionDialog();
            sbDialog.setSBTag("wrong_region_dialog_tag");
            sbDialog.setListener(this);
            view.showDialog(sbDialog);
            return;
        }

        callResetSosButton();
    }

    @Override
    public void callPhoneCallClick() {
        // Uses the Uri ClientService builds, not the tel: numbers used for the help services.
        view.makePhoneCall(ClientService.getInstance().getPhoneCallUrl());
    }


    @Override
    public void callResetSosButton() {
        // The old timer is dropped, not cancelled, and the next press builds a fresh one.
        countDownTimer = null;
        isAlarmSet = false;
        view.setSosBtnImage(R.drawable.sos_btn_level_1);
        view.enableSosBtnTouchListener(true);
    }

    /**
     * These dialog callbacks take no action here.
     */
    @Override
    public void onConfirmClick() {

    }

    @Override
    public void onDialogClosed() {

    }

    @Override
    public void onDialogOpened() {

    }
    //-------------------------------------------------------------------------------------------//
}
