/*
 * Request with contact details and a message text, all plain strings that start null until the
 * caller fills them.
 */
package com.jalrevio.safebutton.model.api;

import com.jalrevio.safebutton.base.BaseRequest;

public class ConsultationRequest extends BaseRequest {

    public String Type;
    public String Email;
    public String Name;
    public String Patronymic;
    public String Phone;
    public String Message;

    public ConsultationRequest() {

    }

}
