/*
 * Pairs the messages screen's view, which receives the loaded list, with the presenter that starts
 * loading it.
 */
package com.jalrevio.safebutton.ui.client.message;

import com.jalrevio.safebutton.model.data.Message;

import java.util.ArrayList;

/**
 *  Base contract for messages page
 */
public class MessageContract {
    interface View {
        void initMessages(ArrayList<Message> messages);
    }

    interface Presenter {
        void callRequestMessages();
    }
}
