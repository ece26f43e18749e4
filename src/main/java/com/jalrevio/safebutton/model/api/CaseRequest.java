/*
 * Request pairing a Case with a ClientLocation; the no-argument constructor leaves both null until
 * the caller assigns them.
 */
package com.jalrevio.safebutton.model.api;

import com.jalrevio.safebutton.base.BaseRequest;
import com.jalrevio.safebutton.model.data.Case;
import com.jalrevio.safebutton.model.data.ClientLocation;

public class CaseRequest extends BaseRequest {

    public Case Case;
    public ClientLocation ClientLocation;

    public CaseRequest() {

    }

}
