/*
 * Keeps the current case's chat as an in-memory list, stores messages through ChatDao and tracks
 * two timestamp-keyed maps: messages already stored and outgoing messages waiting for the server's
 * copy. createChat must run to obtain the DAO and seed a local greeting entry. Until then,
 * addChatMessage still appends to the list but stores nothing and returns 0. Incoming history
 * passes through updateChat. A client message is built by getMessageToSendOnServer and added to
 * the chat only when showSentMessage receives its server copy with the same timestamp. Two
 * listeners hear about new messages and about changes in the unread count.
 */
package com.jalrevio.safebutton.service;

import android.text.TextUtils;

import com.jalrevio.safebutton.database.AppDatabase;
import com.jalrevio.safebutton.database.ChatDao;
import com.jalrevio.safebutton.model.api.ChatMessageRequest;
import com.jalrevio.safebutton.model.data.ChatMessage;
import com.jalrevio.safebutton.model.data.Client;
import com.jalrevio.safebutton.utils.SyncService;
import com.jalrevio.safebutton.utils.helpers.TimeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatMessageService {

    private static ChatMessageService chatMessageService;

    private static ChatDao chatDao;

    /**
     * Status given to every locally generated message.
     */
    public final String IS_ACTIVE = "Active";

    /**
     * Outgoing messages keyed by the timestamp they were generated with; an entry leaves once the
     * matching server copy is stored.
     */
    private HashMap<String, ChatMessage> chatMessagesSentOnServer;
    /**
     * Timestamps of messages inserted through the DAO; it drives both duplicate rejection and the
     * unread decision.
     */
    private HashMap<String, ChatMessage> chatMessagesInDB;

    private ArrayList<ChatMessage> chatMessageList;

    private ChatUpdateInterface chatUpdateListener;
    private UnreadMessageInterface unreadMessageListener;

    public ChatMessageService() {
        chatMessagesSentOnServer = new HashMap<>();
        chatMessagesInDB = new HashMap<>();
        chatMessageList = new ArrayList<>();
    }

    /**
     * The greeting goes into the list only, never into the table, stamped with the current time.
     */
    public void createChat() {
        chatDao = AppDatabase.getDatabase(SyncService.getInstance()).chatDao();

        if (chatMessageList.isEmpty()) {
            ChatMessage chatMessage = generateChatMessage("OperatorHello", "", "", "");
            chatMessageList.add(chatMessage);
        }
    }

    public void updateChat(List<ChatMessage> chatMessageList) {
        if (chatMessageList != null && chatMessageList.size() > 0) {

            boolean isNewMessageYet = false;
            boolean isNewUnreadMessageYet = false;
            for (ChatMessage chatMessage : chatMessageList) {
                if (isValid(chatMessage)) {
                    // Operator messages whose timestamp is not yet stored are marked unread before
                    // insertion; known ones are rejected by addChatMessage anyway.
                    if (chatMessage.Type.equalsIgnoreCase("Operator")) {
                        if (isNewMessage(chatMessage.Timestamp)) {
                            chatMessage.IsUnread = 1;
                        }
                    }
                    long id = addChatMessage(chatMessage);
                    // A positive row id means a real insert. Example: a batch of three where two
                    // timestamps are known inserts one message and fires each listener at most
                    // once.
                    if (id > 0) {
                        isNewMessageYet = true;
                        if(!isNewUnreadMessageYet && chatMessage.isUnread()){
                            isNewUnreadMessageYet = true;
                        }
                    }
                }
            }

            if (isNewMessageYet && chatUpdateListener != null) {
                chatUpdateListener.onChatUpdated();
            }

            if (isNewUnreadMessageYet && unreadMessageListener != null) {
                unreadMessageListener.onUnreadMessageSumChanged();
            }
        }
    }

    public void showSentMessage(ChatMessage chatMessageFromServer) {
        String timestamp = chatMessageFromServer.Timestamp;
        // Only a server copy matching a pending outgoing timestamp is accepted, and its author
        // name is replaced by the client's first name.
        if (isValid(chatMessageFromServer) && chatMessagesSentOnServer.containsKey(timestamp)) {

            Client client = ClientService.getInstance().getClient();
            chatMessageFromServer.AuthorName = client.FirstName;

            long id = addChatMessage(chatMessageFromServer);
            if (id > 0) {
                // The pending entry is dropped only after a successful insert, so after a failed
                // insert a later copy can still match.
                chatMessagesSentOnServer.remove(timestamp);

                if (chatUpdateListener != null) {
                    chatUpdateListener.onChatMessagedAdded();
                }
            }
        }
    }

    private long addChatMessage(ChatMessage newChatMessage) {
        String timestamp = newChatMessage.Timestamp;
        // A message whose timestamp is already stored is rejected; an accepted one joins the list
        // before the insert is attempted.
        if (isValid(newChatMessage) && !chatMessagesInDB.containsKey(timestamp)) {

            chatMessageList.add(newChatMessage);

            long rowId = 0;
            if (chatDao != null) {
                // The timestamp is recorded only when a DAO exists; without one the method returns
                // 0 and the timestamp stays unrecorded.
                rowId = chatDao.insert(newChatMessage);
                chatMessagesInDB.put(timestamp, newChatMessage);
            }

            return rowId;
        }

        return 0;
    }

    public void deleteChat() {
        chatMessageList.clear();
        if (chatDao != null) {
            chatDao.clearTable();
        }
    }

    private boolean isValid(ChatMessage newChatMessage) {
        return (newChatMessage != null && newChatMessage.hasValidType());
    }

    private boolean isNewMessage(String messageTimestamp) {
        return !chatMessagesInDB.containsKey(messageTimestamp);
    }

    public static ChatMessageService getInstance() {
        if (chatMessageService == null) {
            synchronized (CaseService.class) {
                if (chatMessageService == null) {
                    chatMessageService = new ChatMessageService();
                }
            }
        }
        return chatMessageService;
    }

    /**
     * Returns the live list, so callers see later changes and their own edits affect the service.
     */
    public ArrayList<ChatMessage> getChatMessageList() {
        return chatMessageList;
    }

    public int getChatMessageCount() {
        return chatMessageList.size();
    }

    /**
     * Requires a current case and client; the generated timestamp becomes the key that
     * showSentMessage matches the server copy against.
     */
    public ChatMessageRequest getMessageToSendOnServer(String message) {

        String caseId = CaseService.getInstance().getCase().CaseId;
        Client client = ClientService.getInstance().getClient();

        ChatMessage chatMessage = generateChatMessage("Client", client.FirstName, client.ImageUrl, message);

        chatMessagesSentOnServer.put(chatMessage.Timestamp, chatMessage);

        ChatMessageRequest chatMessageRequest = new ChatMessageRequest();
        chatMessageRequest.CaseId = caseId;
        chatMessageRequest.ChatMessage = chatMessage;

        return chatMessageRequest;
    }

    /**
     * Returns the last listed message's timestamp. If the list is empty or ends with the local
     * greeting, TimeHelper's default timestamp is returned instead; example: a list holding only
     * the greeting yields the default.
     */
    public String getChatHistoryTimestamp() {
        boolean isOperatorMsgNotExist = false;
        String timestamp = "";
        if (chatMessageList != null && !chatMessageList.isEmpty()) {
            ChatMessage chatMessage = chatMessageList.get(chatMessageList.size() - 1);
            if(chatMessage.Type.equalsIgnoreCase("OperatorHello")){
                isOperatorMsgNotExist = true;
            } else {
                timestamp = chatMessage.Timestamp;
            }
        } else {
            isOperatorMsgNotExist = true;
        }

        if(isOperatorMsgNotExist && TextUtils.isEmpty(timestamp)){
            timestamp = TimeHelper.getDefaultUTCTimestamp();
        }

        return timestamp;
    }

    /**
     * Reports 0 before createChat has provided a DAO.
     */
    public int getChatUnreadMsgSum(){
        int unreadMessageSum = 0;
        if(chatDao != null){
            unreadMessageSum = chatDao.getChatUnreadMsgSum();
        }
        return unreadMessageSum;
    }

    public void setChatUpdateListener(ChatUpdateInterface listener) {
        this.chatUpdateListener = listener;
    }

    /**
     * Without a DAO nothing is marked and no listener is told.
     */
    public void setAllChatMsgAsRead(){
        if(chatDao != null){
            chatDao.setAllChatMsgAsRead();

            if (unreadMessageListener != null){
                unreadMessageListener.onUnreadMessageSumChanged();
            }
        }
    }

    public void setUnreadMessageChangeListener(UnreadMessageInterface listener) {
        this.unreadMessageListener = listener;
    }

    /**
     * MessageId is empty, and the current-time timestamp is what later identifies the message in
     * both maps.
     */
    private ChatMessage generateChatMessage(String type, String authorName, String imageUrl, String message){
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.MessageId = "";
        chatMessage.Status = IS_ACTIVE;
        chatMessage.Type = type;
        chatMessage.AuthorName = authorName;
        chatMessage.AuthorImageUrl = imageUrl;
        chatMessage.Message = message;
        chatMessage.Timestamp = TimeHelper.getCurrentUTCTimestamp();
        return chatMessage;
    }

    public interface UnreadMessageInterface {
        void onUnreadMessageSumChanged();
    }

    public interface ChatUpdateInterface {
        void onChatUpdated();

        void onChatMessagedAdded();
    }
}
