/*
 * Data-access contract for stored chat messages, including counting the unread ones and marking
 * all of them read at once.
 */
package com.jalrevio.safebutton.database;

import com.jalrevio.safebutton.model.data.ChatMessage;

import java.util.List;

public interface ChatDao {

    long insert(ChatMessage fChatMessage);

    int update(ChatMessage fChatMessage);

    List<ChatMessage> getChatMessageList();

    void clearTable();

    int getChatUnreadMsgSum();

    void setAllChatMsgAsRead();
}
