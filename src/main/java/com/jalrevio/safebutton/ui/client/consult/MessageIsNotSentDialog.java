/*
 * Reuses OkDialog to say a consultation message was not sent, with an empty title; the texts are
 * set before super.onCreateView, so only if the text views already exist.
 */
package com.jalrevio.safebutton.ui.client.consult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.ui.dialog.OkDialog;

public class MessageIsNotSentDialog extends OkDialog {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        if(titleTextView != null) titleTextView.setText("");
        if(bodyTextView != null) bodyTextView.setText(R.string.message_is_not_sent);

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
