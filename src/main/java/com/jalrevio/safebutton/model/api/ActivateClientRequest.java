/*
 * Request carrying the activation code given at construction; everything else comes from
 * BaseRequest.
 */
package com.jalrevio.safebutton.model.api;

import com.jalrevio.safebutton.base.BaseRequest;

public class ActivateClientRequest extends BaseRequest {

    public String ActivationCode;

    public ActivateClientRequest(String ActivationCode) {
        this.ActivationCode = ActivationCode;
    }

}
