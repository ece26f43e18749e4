/*
 * Response holding a Case and a ClientLocation, both public and null until set after construction.
 */
package com.jalrevio.safebutton.model.api;

import com.jalrevio.safebutton.base.BaseResponse;
import com.jalrevio.safebutton.model.data.Case;
import com.jalrevio.safebutton.model.data.ClientLocation;

public class CaseResponse extends BaseResponse {

    public Case Case;
    public ClientLocation ClientLocation;

    public CaseResponse() {

    }

}
