/*
 * Builds the state request sent to the backend and keeps the sync intervals and timeout
 * bookkeeping taken from the backend's reply. One lazily created instance holds three interval
 * values that setTimers copies from a StateResponse. The getters turn those values into
 * milliseconds and fall back to defaults until a positive value arrives. getStateRequest gathers
 * client, case, chat timestamp, location, child and reactive data from other service singletons.
 * This class only reads the two public timestamp strings, and compares them in
 * isSendStateRequestTimedOut.
 */
package com.jalrevio.safebutton.service;

import android.text.TextUtils;

import com.jalrevio.safebutton.model.api.StateRequest;
import com.jalrevio.safebutton.model.api.StateResponse;
import com.jalrevio.safebutton.model.data.Case;
import com.jalrevio.safebutton.model.data.Client;
import com.jalrevio.safebutton.utils.Constants;
import com.jalrevio.safebutton.utils.helpers.TimeHelper;

public class StateService {
    /**
     * Shared instance, created by the first getInstance call.
     */
    private static StateService stateService;
    /**
     * An empty value means not recorded; isSendStateRequestTimedOut returns false while either
     * timestamp is empty.
     */
    public String sendStateFailureTimestamp = "";
    public String sendStateResponseTimestamp = "";
    //---------------------------------------------------
    // Время ожидания ответа на запрос статуса в милли секундах.
    public final long REQUEST_TIMEOUT_IN_MILLISS = 300000; // 5 min

    /**
     * Counts of Constants.ONE_SECOND from the last StateResponse; they stay 0 until setTimers
     * runs.
     */
    private int syncForegroundTimer = 0;
    private int syncBackgroundTimer = 0;
    private long pcChildTrackTimer = 0;

    /*--------------------------------------------------
     | Initialization Section
     */
    public static StateService getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if( stateService == null ) {
            synchronized (StateService.class) {
                if( stateService == null ) {
                    stateService = new StateService();
                }
            }
        }
        return stateService;
    }


    /*--------------------------------------------------
     | Methods Section
     */
    public StateRequest getStateRequest(){
        StateRequest stateRequest = new StateRequest();

        // Update client
        ClientService clientService = ClientService.getInstance();
        // Battery is refreshed first so the copied client carries the current percentage.
        clientService.updateBatteryPercentage();
        // If getClient or the copy throws, the trace is printed and Client keeps whatever
        // StateRequest set it to.
        try{ Client clientNatural = clientService.getClient();
            stateRequest.Client = new Client(clientNatural);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // Update case
        try{ Case caseNatural = CaseService.getInstance().getCase(); // case is reserved word in java
            stateRequest.Case = new Case(caseNatural);

            // Update chat history timestamp
            ChatMessageService chatMessageService = ChatMessageService.getInstance();
            stateRequest.ChatHistoryTimestamp = chatMessageService.getChatHistoryTimestamp();

        }catch (Exception ex){
            ex.printStackTrace();
        }

        ClientLocationService clientLocationService = ClientLocationService.getInstance();

        // Add client locations.
        stateRequest.ClientLocation = clientLocationService.getClientLocationList();

        // Add childs info list.
        ChildService childService = ChildService.getInstance();
        stateRequest.ChildList = childService.getChildInfoList();

        // A null or empty child list gives false without asking ChildLocationService.
        stateRequest.IsPCTrackDataNeed = stateRequest.ChildList != null
                && !stateRequest.ChildList.isEmpty()
                && ChildLocationService.getInstance().isTrackDataNeed();

        // Get Reactive Info
        stateRequest.Reactive = ReactiveService.getStateReactive();
        return stateRequest;
    }


    /**
     * Example: a backend value of 30 returns 30 * ONE_SECOND; a value of 0 or below returns the
     * foreground default.
     */
    public int getSyncForegroundTimer() {
        // Важно возвращать значение в милисекундах, игнорить значение = 0
        // (в случае если ответ от backend еще не получен)
        if (syncForegroundTimer > 0)
            return syncForegroundTimer * Constants.ONE_SECOND;
        else
            return Constants.FOREGROUND_SHORT_PERIOD_MILLIS;
    }


    public int getSyncBackgroundTimer() {
        // Важно возвращать значение в милисекундах, игнорить значение = 0
        // (в случае если ответ от backend еще не получен)
        if (syncBackgroundTimer > 0)
            return syncBackgroundTimer * Constants.ONE_SECOND;
        else
            return Constants.BACKGROUND_SHORT_PERIOD_MILLIS;
    }


    /**
     * Same rule as the sync timers, but held as a long.
     */
    public long getPCChildTrackTimer() {
        if (pcChildTrackTimer > 0)
            return pcChildTrackTimer * Constants.ONE_SECOND;
        else
            return Constants.TRACK_DATA_PERIOD;  // 30 min
    }


    /**
     * All three values are overwritten, so a zero in the response brings back the defaults on the
     * next get.
     */
    public void setTimers(StateResponse stateResponse) {
        this.syncForegroundTimer = stateResponse.SyncForegroundTimer;
        this.syncBackgroundTimer = stateResponse.SyncBackgroundTimer;
        this.pcChildTrackTimer = stateResponse.PCChildTrackTimer;
    }

    /**
     * Both strings go through TimeHelper.stringToLong. The result is true when the failure is at
     * least REQUEST_TIMEOUT_IN_MILLISS after the response: a 300000 gap gives true, a 299999 gap
     * gives false.
     */
    public boolean isSendStateRequestTimedOut() {
        if (TextUtils.isEmpty(sendStateFailureTimestamp)
                || TextUtils.isEmpty(sendStateResponseTimestamp))
            return false;

        long failureTimeInMillis = TimeHelper.stringToLong(sendStateFailureTimestamp);
        long responseTimeInMillis = TimeHelper.stringToLong(sendStateResponseTimestamp);
        return (failureTimeInMillis - responseTimeInMillis) >= REQUEST_TIMEOUT_IN_MILLISS;
    }
}
