/*
 * Requests messages through ApiController with a fresh MessageRequest, passing itself as the
 * callback, and forwards the returned list unchanged to the view.
 */
package com.jalrevio.safebutton.ui.client.message;

import com.jalrevio.safebutton.api.ApiController;
import com.jalrevio.safebutton.model.api.MessageRequest;
import com.jalrevio.safebutton.model.data.Message;

import java.util.ArrayList;

/**
 *  Presenter for messages page
 */
public class MessagePresenter implements MessageContract.Presenter, ApiController.MessageInterface {

    private MessageContract.View view;

    public MessagePresenter(MessageContract.View view) {
        this.view = view;
    }

    @Override
    public void callRequestMessages() {
        ApiController.getInstance().getMessages(this, new MessageRequest());
    }

    @Override
    public void onMessageRequestResult(ArrayList<Message> messages) {
        // There is no null check here: a null list reaches the adapter, which then shows no rows.
        view.initMessages(messages);
    }
}
