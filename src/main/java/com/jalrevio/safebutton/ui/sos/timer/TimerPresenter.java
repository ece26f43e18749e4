/*
 * Holds the timer number for the timer screen and turns the user's approval into a timer case
 * activation request. The view calls callInit, the step methods and callTimerTextChanged to keep
 * mTimerValue in step with the field, and calls callApproveClick to send it. ApiController reports
 * back through onActivateCaseResult. A wrong-region result opens a dialog that this presenter
 * keeps in sbDialog until its OK button closes it.
 */
package com.jalrevio.safebutton.ui.sos.timer;

import android.text.Editable;
import android.text.TextUtils;

import com.jalrevio.safebutton.api.ApiController;
import com.jalrevio.safebutton.base.BaseDialog;
import com.jalrevio.safebutton.model.data.Case;
import com.jalrevio.safebutton.service.CaseService;
import com.jalrevio.safebutton.ui.dialog.OkDialog;
import com.jalrevio.safebutton.ui.sos.WrongRegionDialog;

import static com.jalrevio.safebutton.utils.Constants.DEF_TIMER_VALUE;
import static com.jalrevio.safebutton.utils.Constants.SUCCESS_RESULT;
import static com.jalrevio.safebutton.utils.Constants.TIMER_ACTIVATION_TYPE;
import static com.jalrevio.safebutton.utils.Constants.WRONG_REGION_DIALOG_TAG;
import static com.jalrevio.safebutton.utils.Constants.WRONG_REGION_ERROR;

public class TimerPresenter implements TimerContract.Presenter,
        ApiController.ActivateCaseInterface,
        OkDialog.SBOkDialogInterface {

    private TimerContract.View view;
    /**
     * Dialog opened by this presenter, or null when none is open; closeSBDialog resets it.
     */
    private BaseDialog sbDialog;
    /**
     * Starts at DEF_TIMER_VALUE (5) and is shared by the step buttons, the text edits and the
     * approve click.
     */
    private int mTimerValue = DEF_TIMER_VALUE;

    public TimerPresenter(TimerContract.View view) {
        this.view = view;
    }

    /**
     * User activate panic case
     * @param timerValue
     */
    @Override
    public void callApproveClick(String timerValue) {
        // Empty text sends no request and leaves mTimerValue as it was.
        if(!TextUtils.isEmpty(timerValue)) {
            // The parsed value is stored even when it is not sent: "-3" sets mTimerValue to -3,
            // after which Less does nothing and More gives -2.
            mTimerValue = parseTimerValue(timerValue);
            // Only positive values reach the server, tagged with TIMER_ACTIVATION_TYPE, and this
            // presenter is the callback that receives the result.
            if(mTimerValue > 0)
                ApiController.getInstance().activateCase(this, TIMER_ACTIVATION_TYPE, mTimerValue);
        }
    }

    @Override
    public void callInit() {
        this.view.setTimerValue(mTimerValue);
    }

    @Override
    public void callLessTimeClick() {
        // The decrease stops at 1: from 2 it goes to 1, and at 1 it stays.
        if(mTimerValue > 1)
            this.view.setTimerValue(--mTimerValue);
    }

    @Override
    public void callMoreTimeClick() {
        // There is no upper bound, so at Integer.MAX_VALUE the increment wraps to
        // Integer.MIN_VALUE.
        this.view.setTimerValue(++mTimerValue);
    }

    @Override
    public void callTimerTextChanged(Editable s) {
        // Clearing the field skips the update, so mTimerValue keeps its last value; deleting "7"
        // and then pressing More shows 8.
        if (s.length() > 0) {
            if (TextUtils.isEmpty(s))
                mTimerValue = 0;
            else
                mTimerValue = parseTimerValue(s.toString());
        }
    }

    /**
     * Unparseable text, for example "12a" or a number above Integer.MAX_VALUE, gives 0, which
     * callApproveClick then rejects.
     */
    private int parseTimerValue(String timerValue) {
        try {
            return Integer.valueOf(timerValue);
        } catch (NumberFormatException nex) {
            return 0;
        }
    }

    /**
     * Activate request result
     * @param errorCode
     * @param activatedCase
     */
    @Override
    public void onActivateCaseResult(int errorCode, Case activatedCase) {
        // Any code other than SUCCESS_RESULT and WRONG_REGION_ERROR gets no handling here.
        if(errorCode == SUCCESS_RESULT){
            CaseService.getInstance().updateCase(activatedCase, true); // Update safe button case status
        } else if(errorCode == WRONG_REGION_ERROR){
            this.sbDialog = new WrongRegionDialog();
            this.sbDialog.setSBTag(WRONG_REGION_DIALOG_TAG);
            this.sbDialog.setListener(this);
            this.view.showDialog(this.sbDialog);
        }
    }

    /**
     * Handle ok dialog "ok" button click
     */
    @Override
    public void onDialogOkBtnClick() {
        if(this.sbDialog != null) {
            // Only the wrong-region dialog is closed here; a dialog with another tag stays open.
            if (this.sbDialog.getSBTag().equalsIgnoreCase(WRONG_REGION_DIALOG_TAG)) {
                closeSBDialog();
            }
        }
    }

    /**
     * This presenter takes no action on confirm, open or close events.
     */
    @Override
    public void onConfirmClick() {

    }

    @Override
    public void onDialogOpened() {

    }

    @Override
    public void onDialogClosed() {

    }


    /**
     * Close safe button dialog
     */
    private void closeSBDialog() {
        if(this.sbDialog != null){
            this.sbDialog.dismiss();
            this.sbDialog = null;
        }
    }
}
