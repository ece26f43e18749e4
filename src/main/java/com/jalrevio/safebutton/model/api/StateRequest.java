/*
 * Request bundling the client, case, Reactive, a list of client locations, a chat history
 * timestamp and the child list into one call. Every reference starts null and IsPCTrackDataNeed
 * starts false until the caller sets it.
 */
package com.jalrevio.safebutton.model.api;

import com.jalrevio.safebutton.base.BaseRequest;
import com.jalrevio.safebutton.model.data.Case;
import com.jalrevio.safebutton.model.data.Child;
import com.jalrevio.safebutton.model.data.Client;
import com.jalrevio.safebutton.model.data.ClientLocation;
import com.jalrevio.safebutton.model.data.Reactive;

import java.util.List;

public class StateRequest extends BaseRequest {

    public Client Client;
    public Case Case;
    public Reactive Reactive;
    public List<ClientLocation> ClientLocation;
    public String ChatHistoryTimestamp;

    public List<Child> ChildList;
    public boolean IsPCTrackDataNeed = false;

    public StateRequest() {

    }

}
