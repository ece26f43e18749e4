/*
 * Request that declares no fields beyond those inherited from BaseRequest.
 */
package com.jalrevio.safebutton.model.api;

import com.jalrevio.safebutton.base.BaseRequest;

public class PlanRequest extends BaseRequest {

    public PlanRequest() {

    }

}
