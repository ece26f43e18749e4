/*
 * Response carrying a single ChatMessage, left null by the empty constructor until assigned.
 */
package com.jalrevio.safebutton.model.api;

import com.jalrevio.safebutton.base.BaseResponse;
import com.jalrevio.safebutton.model.data.ChatMessage;

public class ChatMessageResponse extends BaseResponse {

    public ChatMessage ChatMessage;

    public ChatMessageResponse() {

    }

}
