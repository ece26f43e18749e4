/*
 * Request pairing a Client with a request type string; the constructor takes them in
 * client-then-type order, the reverse of the field order.
 */
package com.jalrevio.safebutton.model.api;

import com.jalrevio.safebutton.base.BaseRequest;
import com.jalrevio.safebutton.model.data.Client;

public class UpdateClientRequest extends BaseRequest {

    public String RequestType;
    public Client Client;

    public UpdateClientRequest(Client client, String requestType) {
        Client = client;
        RequestType = requestType;
    }
	
}
