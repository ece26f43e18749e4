/*
 * Response returning a Client object, which is null until assigned after construction.
 */
package com.jalrevio.safebutton.model.api;

import com.jalrevio.safebutton.base.BaseResponse;
import com.jalrevio.safebutton.model.data.Client;

public class UpdateClientResponse extends BaseResponse {

    public Client Client;

    public UpdateClientResponse() {

    }

}
