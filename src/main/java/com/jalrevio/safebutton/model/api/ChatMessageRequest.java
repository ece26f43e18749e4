/*
 * Request sending one ChatMessage tied to a case by its CaseId string; both start null.
 */
package com.jalrevio.safebutton.model.api;

import com.jalrevio.safebutton.base.BaseRequest;
import com.jalrevio.safebutton.model.data.ChatMessage;

public class ChatMessageRequest extends BaseRequest {

    public String CaseId;
    public ChatMessage ChatMessage;

    public ChatMessageRequest() {

    }

}
