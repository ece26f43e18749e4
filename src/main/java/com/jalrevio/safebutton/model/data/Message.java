/*
 * Message with title, body and date strings, all null until set.
 */
package com.jalrevio.safebutton.model.data;

public class Message {

    public String Title;
    public String Body;
    public String Date;

    public Message() {

    }

}
