/*
 * Response whose only own field is the boolean result of activating the client, false by default.
 */
package com.jalrevio.safebutton.model.api;

import com.jalrevio.safebutton.base.BaseResponse;

public class ActivateClientResponse extends BaseResponse {

    public boolean ActivateClientResult;

    public ActivateClientResponse() {

    }

}
