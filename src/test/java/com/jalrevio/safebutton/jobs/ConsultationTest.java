/*
 * Fills the legal support form except its message, checks that sending is refused with a
 * required-field error and that no request reaches the stub, then adds a message and checks that
 * the stub received it with the phone number. Each input sits in a child fragment found by id
 * through the form fragment's child fragment manager; type writes into these fragments.
 */
package com.jalrevio.safebutton.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalrevio.safebutton.AppHost;
import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.base.BaseTextArea;
import com.jalrevio.safebutton.base.BaseTextField;
import com.jalrevio.safebutton.ui.client.ClientActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J18: a consultation request from the legal support screen; an empty message is refused first.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultationTest {

    @Test
    public void consultationIsSentAfterAnEmptyMessage() {
        AppHost host = AppHost.activated();
        host.tap(R.id.menuItemLegalSupport);
        host.until("consultation", () -> host.activity() instanceof ClientActivity && host.onScreen(1104));
        // Read once the consultation screen is showing; every field lookup below goes through this
        // fragment.
        Fragment form = host.activity().getCurrentFragment();
        type(form, R.id.consultNameField, "Ivan");
        type(form, R.id.consultSurnameField, "Ivanov");
        type(form, R.id.consultEmailField, "ivan@mail.example");
        type(form, R.id.consultPhoneNumberField, "+79001234567");

        host.tap(R.id.consultSendButton);
        // The message field is a child fragment of its own; its view holds the error container and
        // the error text.
        View message = form.getChildFragmentManager().findFragmentById(R.id.consultMessageField).getView();
        assertEquals("error under the empty message", View.VISIBLE, message.findViewById(R.id.baseFieldErrorContainer).getVisibility());
        assertEquals("Required field", ((TextView) message.findViewById(R.id.baseFieldErrorText)).getText().toString());
        // The send button stays clickable after the refusal, so the user can correct the message
        // and send again.
        assertTrue(host.activity().findViewById(R.id.consultSendButton).isClickable());
        assertEquals(0, host.count("request-consultation"));

        ((BaseTextArea) form.getChildFragmentManager().findFragmentById(R.id.consultMessageField)).textField.setText("A fine for parking");
        host.tap(R.id.consultSendButton);
        // The sent dialog appearing under its tag is taken as the sign that the request went out.
        host.until("sent dialog", () -> host.activity().getSupportFragmentManager().findFragmentByTag("message_is_sent_dialog_tag") != null);
        // Index 0 is the first consultation the stub received.
        assertEquals("A fine for parking", host.device().consultations.get(0).get("Message").getAsString());
        assertEquals("+79001234567", host.device().consultations.get(0).get("Phone").getAsString());
        assertTrue(host.activity().findViewById(R.id.consultSendButton).isClickable());
    }

    /**
     * Casts the child fragment to BaseTextField; the message field is set inline through
     * BaseTextArea instead.
     */
    private static void type(Fragment form, int id, String text) {
        ((BaseTextField) form.getChildFragmentManager().findFragmentById(id)).textField.setText(text);
    }
}
