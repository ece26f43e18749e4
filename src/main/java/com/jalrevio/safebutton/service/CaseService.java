/*
 * Holds the one current case in a static field mirrored by a single row in the table behind
 * CaseDao, and keeps the chat and client-location services in step with it. createCase must run
 * first: it fetches the DAO and seeds a disabled placeholder row. updateCase, deleteCase and the
 * request builders later use that DAO or the stored case without fetching them again. Server state
 * enters through updateCase, which replaces the stored case, opens a chat for an opened case,
 * notifies one listener and may request a sync. An invalid response for a case that is not
 * disabled tears down the case, chat and specified location instead. Activation and cancellation
 * requests are built from the in-memory case.
 */
package com.jalrevio.safebutton.service;

import android.location.Location;

import com.jalrevio.safebutton.database.AppDatabase;
import com.jalrevio.safebutton.database.CaseDao;
import com.jalrevio.safebutton.model.api.CaseRequest;
import com.jalrevio.safebutton.model.api.StateResponse;
import com.jalrevio.safebutton.model.data.Case;
import com.jalrevio.safebutton.model.data.ClientLocation;
import com.jalrevio.safebutton.ui.sos.alarm.AlarmTitleTimer;
import com.jalrevio.safebutton.utils.Constants;
import com.jalrevio.safebutton.utils.SyncService;
import com.jalrevio.safebutton.utils.helpers.TimeHelper;
import com.jalrevio.safebutton.utils.lock_button.LockButtonTimer;

public class CaseService {

    private static CaseService caseService;

    /**
     * In-memory copy of the stored case; null before createCase and after deleteCase, yet
     * getCaseToActivate and getClientLocationForRequest dereference it without a check.
     */
    private static Case sbCase;
    private static CaseDao caseDao;
    private CaseUpdateInterface caseUpdateListener;
    private static LockButtonTimer lockButtonTimer;
    private static AlarmTitleTimer alarmTitleTimer;

    public void createCase() {
        // The DAO is only obtained here, so updateCase and deleteCase depend on createCase having
        // run first.
        caseDao = AppDatabase.getDatabase(SyncService.getInstance()).caseDao();
        // A placeholder is written only when neither memory nor the table holds a case, so a case
        // already stored is kept rather than overwritten.
        if (sbCase == null && caseDao.getCase() == null) {
            Case cas = new Case();
            cas.CaseId = "1";
            cas.Status = "Disabled";
            cas.Type = "";
            cas.TimerStartedAt = "";
            cas.TimerInMinutes = 0;
            cas.GbrCarModel = "";
            cas.GbrCarPlateNumber = "";
            cas.GbrCarColor = "";
            cas.GbrLatitude = 0.0;
            cas.GbrLongitude = 0.0;
            cas.ContractorId = "";
            cas.Timestamp = TimeHelper.getCurrentUTCTimestamp();
            caseDao.insert(cas);
        }
        // Reloads from the table so the field matches whichever row is stored, the new placeholder
        // or an earlier case.
        sbCase = caseDao.getCase();
    }

    public void updateCase(Case responseCase, boolean immediateSyncNeed) {

        // Example: a null response while the local status is not disabled clears everything; if
        // the local case is already disabled or null, an invalid response is simply ignored.
        boolean notValidAndDisabledNeed = !isValid(responseCase) && sbCase != null && !sbCase.isDisabled();
        if(notValidAndDisabledNeed){
            deleteCase();
            return;
        }

        if (isValid(responseCase)) {

            if (responseCase.isOpened()) {
                // createChat seeds its greeting only into an empty list, so repeated opened
                // responses do not add more greetings.
                ChatMessageService.getInstance().createChat();
            }

            sbCase = responseCase;
            // Clearing before inserting keeps the table at a single case row.
            caseDao.clearTable();
            caseDao.insert(sbCase);

            if (caseUpdateListener != null) {
                caseUpdateListener.onCaseUpdated();
            }

            if (immediateSyncNeed) {
                SyncService.getInstance().callImmediateSync();
            }
        }
    }

    public void updateCase(StateResponse stateResponse) {

        // State responses never request an immediate sync themselves.
        updateCase(stateResponse.Case, false);

        // Checked after the update, so a case torn down by updateCase skips the chat history.
        if (sbCase != null && !sbCase.isDisabled()) {
            ChatMessageService.getInstance().updateChat(stateResponse.ChatHistory);
        }
    }

    public void deleteCase(){

        // Dependent chat and location data are cleared before the case itself, then a sync is
        // requested.
        ChatMessageService.getInstance().deleteChat();
        ClientLocationService.getInstance().deleteSpecifiedLocation();

        sbCase = null;
        caseDao.clearTable();

        SyncService.getInstance().callImmediateSync();
    }

    private boolean isValid(Case cas) {
        return (cas != null && cas.hasId() && cas.hasStatus());
    }

    /**
     * Lazily creates the single instance, locking on the class only while it is still null.
     */
    public static CaseService getInstance() {
        if (caseService == null) {
            synchronized (CaseService.class) {
                if (caseService == null) {
                    caseService = new CaseService();
                }
            }
        }
        return caseService;
    }

    public Case getCase() {
        return sbCase;
    }

    /**
     * Mutates the shared in-memory case directly; TimerInMinutes changes only for the type "Timer"
     * (any letter case), otherwise the earlier value stays in the request.
     */
    public CaseRequest getCaseToActivate(String activateType, int timerValue) {

        ClientLocation clientLocation = getClientLocationForRequest();

        sbCase.Type = activateType;
        sbCase.Timestamp = TimeHelper.getCurrentUTCTimestamp();

        if (activateType.equalsIgnoreCase("Timer")) {
            sbCase.TimerInMinutes = timerValue;
        }
        // The start, from which the cancel lock and the timer count, reuses the location timestamp
        // so both describe the same moment.
        sbCase.TimerStartedAt = clientLocation.Timestamp;

        CaseRequest caseRequest = new CaseRequest();
        caseRequest.Case = sbCase;
        caseRequest.ClientLocation = clientLocation;

        return caseRequest;
    }

    /**
     * The cancel request carries only the case, with no client location.
     */
    public CaseRequest getCaseToCancel() {
        CaseRequest caseRequest = new CaseRequest();
        caseRequest.Case = sbCase;
        return caseRequest;
    }

    private ClientLocation getClientLocationForRequest() {

        Location location = ClientLocationService.getInstance().getCurrentLocation();
        // Without a current location, the request reports coordinates 0, 0.
        double longitude = 0;
        double latitude = 0;
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        ClientLocation clientLocation = new ClientLocation();
        clientLocation.Latitude = latitude;
        clientLocation.Longitude = longitude;
        clientLocation.Source = "";
        clientLocation.CaseId = sbCase.CaseId;
        clientLocation.Timestamp = TimeHelper.getCurrentUTCTimestamp();

        return clientLocation;
    }

    public void setCaseUpdateListener(CaseUpdateInterface listener) {
        this.caseUpdateListener = listener;
    }

    /**
     * Only the first call's listener and tick value take effect; later calls return the cached
     * timer until deleteAlarmCancelTimer clears it.
     */
    public static LockButtonTimer getAlarmCancelTimer(LockButtonTimer.LockButtonTimerInterface listener, long leftTimeToTickValue) {
        if (lockButtonTimer == null) {
            lockButtonTimer = LockButtonTimer.getInstance(listener, leftTimeToTickValue);
        }
        return lockButtonTimer;
    }

    /**
     * Drops only the cached reference; the next get call builds a timer through
     * LockButtonTimer.getInstance again.
     */
    public static void deleteAlarmCancelTimer() {
        lockButtonTimer = null;
    }

    public static AlarmTitleTimer getAlarmTitleTimer(AlarmTitleTimer.AlarmTitleTimerInterface listener, long leftTimeToTickValue) {
        if (alarmTitleTimer == null) {
            alarmTitleTimer = AlarmTitleTimer.getInstance(listener, leftTimeToTickValue);
        }
        return alarmTitleTimer;
    }

    public static void deleteAlarmTitleTimer() {
        alarmTitleTimer = null;
    }

    /**
     * True for either the wrong-region or the active-case-not-found code.
     */
    public boolean hasResponseCaseError(int errorCode) {
        return (errorCode == Constants.WRONG_REGION_ERROR || errorCode == Constants.ACTIVE_CASE_NOT_FOUND_ERROR);
    }

    public interface CaseUpdateInterface {
        void onCaseUpdated();
    }
}
