/*
 * Response whose only own field is a boolean child-update result, false by default.
 */
package com.jalrevio.safebutton.model.api;

import com.jalrevio.safebutton.base.BaseResponse;

public class UpdateChildResponse extends BaseResponse {

    public boolean UpdateChildResult;

    public UpdateChildResponse() {

    }

}
