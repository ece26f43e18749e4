/*
 * Chat message record whose hasValidType accepts only the types Client and Operator, ignoring
 * case.
 */
package com.jalrevio.safebutton.model.data;

public class ChatMessage {

    public Integer RowId;
    public String MessageId;
    public Integer IsUnread;
    public String AuthorName;
    public String AuthorImageUrl;
    public String Message;
    public String Type;
    public String Status;
    public String Timestamp;

    public ChatMessage() {

    }

    public boolean hasValidType() {
        // Type must be non-null, since equalsIgnoreCase is called on it directly.
        return Type.equalsIgnoreCase("Client") || Type.equalsIgnoreCase("Operator");
    }
    public boolean isUnread() {
        return true;
    }

}
