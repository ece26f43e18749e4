/*
 * Response returning client, case, Reactive, location strings, chat history, children with their
 * tracking data, and three timer values. The constructor sets only Client; the three ints start at
 * 0 and every list stays null unless assigned.
 */
package com.jalrevio.safebutton.model.api;

import com.jalrevio.safebutton.base.BaseResponse;
import com.jalrevio.safebutton.model.data.Case;
import com.jalrevio.safebutton.model.data.ChatMessage;
import com.jalrevio.safebutton.model.data.Child;
import com.jalrevio.safebutton.model.data.ChildTracking;
import com.jalrevio.safebutton.model.data.Client;
import com.jalrevio.safebutton.model.data.Reactive;

import java.util.List;

public class StateResponse extends BaseResponse {

    public Client Client;
    public Case Case;
    public Reactive Reactive;
    /**
     * Unlike StateRequest, locations here are plain strings rather than ClientLocation objects.
     */
    public List<String> ClientLocation;
    public List<ChatMessage> ChatHistory;

    public int SyncForegroundTimer = 0;
    public int SyncBackgroundTimer = 0;
    public int PCChildTrackTimer = 0;

    public List<Child> ChildList;
    public List<ChildTracking> ChildTracking;

    public StateResponse(Client Client) {
        this.Client = Client;
    }

}
