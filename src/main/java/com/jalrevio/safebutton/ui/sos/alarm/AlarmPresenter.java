/*
 * Drives the SOS alarm screen from the case stored in CaseService. callInit decides, in order,
 * whether to show the cancel countdown, the Gbr info, the alarm title countdown or the "alarm is
 * sent" text, and only then registers this presenter for case updates, client location changes and
 * unread chat counts. Timer callbacks from LockButtonTimer and AlarmTitleTimer are passed straight
 * to the view. The alarm cancel and chat dialogs open through callShowDialog, which is blocked
 * while isSBDialogOpened is set by the dialogs' open and close callbacks. Confirming cancel stops
 * the title timer and asks ApiController to cancel the case, and the returned case is stored
 * through CaseService.updateCase.
 */
package com.jalrevio.safebutton.ui.sos.alarm;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.jalrevio.safebutton.api.ApiController;
import com.jalrevio.safebutton.base.BaseDialog;
import com.jalrevio.safebutton.base.BaseFullscreenDialog;
import com.jalrevio.safebutton.model.data.Case;
import com.jalrevio.safebutton.model.data.Client;
import com.jalrevio.safebutton.service.CaseService;
import com.jalrevio.safebutton.service.ChatMessageService;
import com.jalrevio.safebutton.service.ClientLocationService;
import com.jalrevio.safebutton.service.ClientService;
import com.jalrevio.safebutton.ui.dialog.YesNoDialog;
import com.jalrevio.safebutton.ui.sos.alarm_chat.ChatDialog;
import com.jalrevio.safebutton.utils.Constants;
import com.jalrevio.safebutton.utils.helpers.LocationHelper;
import com.jalrevio.safebutton.utils.helpers.TimeHelper;
import com.jalrevio.safebutton.utils.lock_button.LockButtonTimer;

// clients presenter providing control on view.
public class AlarmPresenter implements AlarmContract.Presenter,
        ApiController.CancelCaseInterface, YesNoDialog.SBYesNoDialogInterface,
        CaseService.CaseUpdateInterface,
        ApiController.ActivateCaseInterface,
        ClientLocationService.ClientLocationChangedInterface,
        AlarmTitleTimer.AlarmTitleTimerInterface,
        LockButtonTimer.LockButtonTimerInterface,
        ChatMessageService.UnreadMessageInterface{
    private AlarmContract.View view;
    private CaseService caseService;
    /**
     * Last known client position; stays null until a lookup returns a location, and keeps its old
     * value when a later lookup returns null.
     */
    private LatLng clientLocation;
    private AlarmTitleTimer alarmTitleTimer; // title gadget timer
    private LockButtonTimer lockButtonTimer; // lock/cancel gadget timer
    /**
     * Value handed to showTitleTimerTickFinish whenever the title countdown is over, both at init
     * and on timer finish.
     */
    private String initTime = "00";
    /**
     * Holds only the alarm cancel dialog; the chat dialog is never stored here, so closeSBDialog
     * cannot dismiss it.
     */
    private BaseDialog sbDialogFragment;
    /**
     * Set through onDialogOpened and onDialogClosed; while true, callShowDialog opens nothing.
     */
    private boolean isSBDialogOpened = false;
    /**
     * Cleared for the whole run of checkCaseStatus so that an onCaseUpdated arriving during it
     * does not start a nested run.
     */
    private boolean canCallCheckStatus = true;

    public AlarmPresenter(AlarmContract.View view) {
        this.view = view;
        caseService = CaseService.getInstance();
    }

    @Override
    public void callChgIsDialogOpened(boolean isSBDialogOpened) {
        this.isSBDialogOpened = isSBDialogOpened;
    }

    @Override
    public String callGetClientId(){
        // Returns null when no client is stored.
        String clientId = null;
        Client client = ClientService.getInstance().getClient();
        if(client != null){
            clientId = client.DeviceId;
        }
        return clientId;
    }

    @Override
    public void callInit(boolean needToOpenChatDialog){
        LocationHelper.getInstance().checkGPSState(); // update gps state
        // Both checks read the stored case before any listener is registered below, so the first
        // screen state comes from the case as it is now.
        checkAlarmCancelTimerStatus();
        checkCaseStatus();
        view.showMap();
        // listeners assignment
        caseService.setCaseUpdateListener(this);
        ClientLocationService.getInstance().setClientLocationChangeListener(this);
        checkChatUnreadMsg(); // check unread msgs after bind listeners
        // The unread count is shown once above, and later changes arrive through
        // onUnreadMessageSumChanged.
        ChatMessageService.getInstance().setUnreadMessageChangeListener(this);
        // open chat dialog after all
        if(needToOpenChatDialog){
            // Opened last so the screen is fully set up first; skipped if a dialog is already
            // flagged open.
            callShowDialog(Constants.CHAT_DIALOG_CODE);
        }
    }

    @Override
    public void callPhoneCallClick() {
        view.makePhoneCall(ClientService.getInstance().getPhoneCallUrl());
    }

    /**
     * The cancel gadget is shown only during the first BLOCK_BUTTON_PERIOD after TimerStartedAt.
     * For example, if the timer started 4000 ms ago, the lock timer is created with altTime 4000
     * and the gadget is visible.
     */
    private void checkAlarmCancelTimerStatus(){
        // canceling gadget status calculation (if the gadget should be shown or not)
        long timerStartedAt = TimeHelper.stringToLong(CaseService.getInstance().getCase().TimerStartedAt); // canceling gadget started calendar
        // Elapsed milliseconds since TimerStartedAt; a negative value also falls under the period
        // and shows the gadget.
        long altTime = TimeHelper.getTimestampWithOffset(System.currentTimeMillis()) - timerStartedAt; // time passed from canceling gadget start
        boolean canShowLockButtonTimer = false;
        if(altTime < Constants.BLOCK_BUTTON_PERIOD){
            canShowLockButtonTimer = true;
        }
        if(canShowLockButtonTimer){
            // This presenter is the timer's listener, so its ticks return through
            // onShowCancelTimerTickValue and onCancelTimerTickFinish.
            lockButtonTimer = CaseService.getAlarmCancelTimer(this, altTime);
        }
        // Called in both cases, so the gadget is hidden once the period has passed.
        view.showCancelTimerTick(canShowLockButtonTimer);
    }

    private void checkCaseStatus(){
        canCallCheckStatus = false;
        // Starts true, and each branch that fills the title area with something else clears it;
        // the "sent" text shows only if none did.
        boolean canShowAlarmIsSentTxtView = true;
        Case clientCase = caseService.getCase();
        // gbr should be assigned first
        if(clientCase.isProcessing()){
            canShowAlarmIsSentTxtView = false;
            // A processing case shows Gbr info, and the cleared flag also skips the title
            // countdown below.
            view.showGbrInfo(clientCase.GbrCarPlateNumber,
                    clientCase.GbrCarColor,
                    clientCase.GbrLatitude,
                    clientCase.GbrLongitude);
        }
        // check title if it should be displayed/created
        int alarmTime = clientCase.TimerInMinutes;
        // For example, a TimerStartedAt of 10:00 with TimerInMinutes 15 finishes at 10:15; at
        // 10:05 a title timer starts with 600000 ms left.
        if(canShowAlarmIsSentTxtView && clientCase.isOpened() && alarmTime > 0){
            // alarm title sequence will be shown, should we show sent txt view?
            long timerStarterLong = TimeHelper.stringToLong(clientCase.TimerStartedAt); // case start calendar
            long timerFinishesLong = timerStarterLong + TimeHelper.minutesToMillis(alarmTime); // alarm title finish calendar
            long currentLong = TimeHelper.getTimestampWithOffset(System.currentTimeMillis());
            // The countdown is already over, so the finished title is shown and no timer is
            // created.
            if(currentLong >= timerFinishesLong){
                canShowAlarmIsSentTxtView = false;
                view.showTitleTimerTickFinish(initTime);
            }
            if(canShowAlarmIsSentTxtView){
                if(currentLong < timerFinishesLong){
                    // The timer receives the remaining milliseconds and reports back through the
                    // title timer callbacks below.
                    alarmTitleTimer = CaseService.getAlarmTitleTimer(this, timerFinishesLong - currentLong);
                    view.showTitleTimerTick();
                    canShowAlarmIsSentTxtView = false;
                } else{
                    canShowAlarmIsSentTxtView = false;
                }
            }
        }
        // Reached with the flag still set only for an opened case whose TimerInMinutes is zero or
        // less, for example 0.
        if(canShowAlarmIsSentTxtView && CaseService.getInstance().getCase().isOpened()){
            view.showAlarmIsSent();
        }
        canCallCheckStatus = true;
    }

    private void checkChatUnreadMsg() {
        int unreadMessageSum = ChatMessageService.getInstance().getChatUnreadMsgSum();
        // A count of 150 is shown as "99+" and 7 as "7"; zero or less hides the badge.
        if (unreadMessageSum > 0) {
            String unreadMsgSumStr;
            if (unreadMessageSum > 99) {
                unreadMsgSumStr = "99+";
            } else {
                unreadMsgSumStr = String.valueOf(unreadMessageSum);
            }
            view.showChatUnreadMsgNotification(unreadMsgSumStr);
        } else {
            view.hideChatUnreadMsgNotification();
        }
    }

    // after case re-applying
    @Override
    public void onActivateCaseResult(int errorCode, Case activatedCase) {
        // Only SUCCESS_RESULT is treated as success. On any other code the stored case stays
        // unchanged.
        if(errorCode == Constants.SUCCESS_RESULT){
            CaseService.getInstance().updateCase(activatedCase, true);
        }
    }

    @Override
    public void onCaseUpdated() {
        if(canCallCheckStatus){ // skip while checkCaseStatus is running
            checkCaseStatus();
        }
    }

    // alarm cancel method fires on success case cancel on server, result is case object
    @Override
    public void onCancelCaseResult(Case cancelledCase) {
        // case is cancelled
        CaseService.getInstance().updateCase(cancelledCase, true);
    }
    // sb fragment
    @Override
    public void callShowDialog(int sbDialogCode) {
        // Codes of zero or less and unknown codes do nothing.
        if(sbDialogCode > 0 && !isSBDialogOpened){
            switch (sbDialogCode){
                case Constants.ALARM_CANCEL_DIALOG_CODE:
                    // Stored in sbDialogFragment so the Yes and No handlers can dismiss it.
                    sbDialogFragment = new AlarmCancelDialog();
                    sbDialogFragment.setListener(this);
                    sbDialogFragment.setSBTag("alarm_cancel_dialog_tag");
                    view.showDialog(sbDialogFragment);
                    break;
                case Constants.CHAT_DIALOG_CODE:
                    ChatMessageService.getInstance().setAllChatMsgAsRead(); // set all msgs as read, when chat dialog opened
                    // The chat dialog closes itself and is not stored here.
                    BaseFullscreenDialog baseFullscreenDialog = new ChatDialog();
                    baseFullscreenDialog.setListener(this);
                    baseFullscreenDialog.setSBTag("chat_dialog_tag");
                    view.showDialog(baseFullscreenDialog);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDialogOpened() {
        callChgIsDialogOpened(true);
    }

    @Override
    public void onDialogClosed() {
        callChgIsDialogOpened(false);
    }

    @Override
    public void onConfirmClick() {
        // do nothing
    }

    @Override
    public void onYesBtnClick() {
        if(alarmTitleTimer != null){
            // stopTimer is static and acts on the current title timer; its stop callback reaches
            // onTitleTimerTickStop here, which clears the CaseService timer.
            AlarmTitleTimer.stopTimer(); // cancel timer when alarm cancel
        }
        // The dialog is dismissed before the request, and the server result returns later through
        // onCancelCaseResult.
        closeSBDialog();
        ApiController.getInstance().cancelCase(this);
    }

    @Override
    public void onNoBtnClick() {
        closeSBDialog();
    }

    private void closeSBDialog(){
        if (sbDialogFragment != null) {
            // The reference is cleared so that a second close does nothing.
            sbDialogFragment.dismiss();
            sbDialogFragment = null;
        }
    }

    // lock timer callbacks
    @Override
    public void onShowCancelTimerTickValue(int secondsLeft) {
        view.showCancelTimerTickValue(secondsLeft);
    }

    @Override
    public void onCancelTimerTickFinish() {
        view.showCancelTimerTick(false);
    }

    @Override
    public void onCancelTimerTickStop() {
        CaseService.deleteAlarmCancelTimer();
    }

    // title timer callbacks
    @Override
    public void onShowTitleTimerTickValues(int hoursLeft, int minutesLeft, int secondsLeft) {
        view.showTitleTimerTickValues(hoursLeft, minutesLeft, secondsLeft);
    }

    @Override
    public void onTitleTimerTickFinish() {
        // The CaseService timer reference is removed before the view shows the finished title.
        CaseService.deleteAlarmTitleTimer();
        view.showTitleTimerTickFinish(initTime);
    }

    @Override
    public void onTitleTimerTickStop() {
        CaseService.deleteAlarmTitleTimer();
    }

    // initializes client location from gps or set specified location
    @Override
    public LatLng callGetClientLocation() {
        Location location;
        // A location set by hand through callStopAdjustLocation takes precedence over GPS.
        if(ClientLocationService.getInstance().isSpecifiedLocationSet()){
            location = ClientLocationService.getInstance().getSpecifiedClientLocation();
        } else{
            location = ClientLocationService.getInstance().getCurrentLocation();
        }
        if(location != null){
            clientLocation = LocationHelper.getInstance().locationToLatLng(location);
            // The view gets the raw Location to look up its address, and only for a non-null
            // lookup.
            view.fetchAddress(location);
        }
        // Returns the previous value, or null, when neither source has a location.
        return clientLocation;
    }

    @Override
    public float callGetClientMarkerColor(){
        return ClientService.getInstance().getClient().MarkerColor;
    }

    @Override
    public void onClientLocationChanged() {
        callGetClientLocation();
        // Moves the marker keyed by the client id to the position just refreshed by
        // callGetClientLocation.
        view.updateMarkerLocation(callGetClientId(), clientLocation.latitude, clientLocation.longitude);
    }

    @Override
    public void callStartAdjustLocation(){
        view.setAdjustLocationState(true);
    }

    @Override
    public void callStopAdjustLocation(LatLng specifiedClientLatLng){
        view.setAdjustLocationState(false);
        // The chosen map point is stored as the specified location, which callGetClientLocation
        // prefers over GPS from now on.
        Location location = LocationHelper.getInstance().latLngToLocation(specifiedClientLatLng);
        ClientLocationService.getInstance().setSpecifiedClientLocation(location);
    }

    @Override
    public void onUnreadMessageSumChanged() {
        checkChatUnreadMsg();
    }
}
