/*
 * Response that adds no fields of its own to BaseResponse.
 */
package com.jalrevio.safebutton.model.api;

import com.jalrevio.safebutton.base.BaseResponse;

public class LogoutClientResponse extends BaseResponse {

    public LogoutClientResponse() {

    }

}
