/*
 * Opens a case through CaseService.updateCase, then feeds messages through updateChat. It checks
 * the listed order, that a repeated message is listed once, the chat history timestamp, and the
 * unread count before and after marking all messages read.
 */
package com.jalrevio.safebutton.service;

import static org.junit.Assert.assertEquals;

import com.jalrevio.safebutton.AppHost;
import com.jalrevio.safebutton.model.api.StateResponse;
import com.jalrevio.safebutton.model.data.Case;
import com.jalrevio.safebutton.model.data.ChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * ChatMessageService: the order of the listed messages, the chat history timestamp sent with the
 * sync, and the unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageServiceTest {

    @Test
    public void messagesAreListedOnceInOrderAndCountedUnread() {
        ChatMessageService chat = openCase();
        // Opening the case already lists one message of type OperatorHello, ahead of the messages
        // fed below.
        assertEquals("OperatorHello", chat.getChatMessageList().get(0).Type);
        chat.updateChat(Arrays.asList(message("Operator", "01/01/2030 10:00:00"), message("Client", "01/01/2030 10:00:05"),
                message("Operator", "01/01/2030 10:00:10")));
        // The same message again, as the next sync may bring it.
        chat.updateChat(Arrays.asList(message("Operator", "01/01/2030 10:00:10")));

        List<ChatMessage> listed = chat.getChatMessageList();
        // There are four entries: that first message plus the three distinct ones; the repeat at
        // 10:00:10 is not added again.
        assertEquals(4, listed.size());
        // Index 2 holds the 10:00:05 message, after the first message and the 10:00:00 one, so
        // entries follow timestamp order.
        assertEquals("01/01/2030 10:00:05", listed.get(2).Timestamp);
        // The chat history timestamp is that of the latest message, 10:00:10.
        assertEquals("01/01/2030 10:00:10", chat.getChatHistoryTimestamp());
        assertEquals(2, chat.getChatUnreadMsgSum());
        chat.setAllChatMsgAsRead();
        assertEquals(0, chat.getChatUnreadMsgSum());
    }

    private static ChatMessageService openCase() {
        AppHost host = AppHost.activated();
        StateResponse answer = new StateResponse(null);
        answer.Case = new Case();
        answer.Case.CaseId = "7";
        answer.Case.Status = "Opened";
        CaseService.getInstance().updateCase(answer);
        return ChatMessageService.getInstance();
    }

    private static ChatMessage message(String type, String timestamp) {
        ChatMessage message = new ChatMessage();
        // The id is the timestamp, so the repeated message sent in the second updateChat call has
        // the same id as the earlier one.
        message.MessageId = timestamp;
        message.Status = "Active";
        message.Type = type;
        message.AuthorName = type;
        message.Message = type + " at " + timestamp;
        message.Timestamp = timestamp;
        return message;
    }
}
