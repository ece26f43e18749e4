/*
 * Response carrying a list of Message items; the list stays null, not empty, until assigned.
 */
package com.jalrevio.safebutton.model.api;

import com.jalrevio.safebutton.base.BaseResponse;
import com.jalrevio.safebutton.model.data.Message;

import java.util.ArrayList;

public class MessageResponse extends BaseResponse {

    public ArrayList<Message> Messages;

    public MessageResponse() {

    }

}
