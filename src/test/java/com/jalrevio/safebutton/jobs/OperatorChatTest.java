/*
 * Runs one alarm through the chat dialog. The client sends two messages, then the server side adds
 * an operator reply, and the test checks the unread badge before and after the chat is reopened,
 * along with the case's chat as the stub stores it. The send helper types into the open dialog and
 * waits until the text is listed, so each message has arrived before the next step starts.
 */
package com.jalrevio.safebutton.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jalrevio.safebutton.AppHost;
import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.utils.helpers.TimeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * J12: the operator chat of the alarm screen: own messages sent, an operator message listed and
 * counted on the unread badge.
 */
@RunWith(RobolectricTestRunner.class)
public class OperatorChatTest {

    @Test
    public void ownAndOperatorMessagesAreListed() {
        AppHost host = AppHost.activated();
        host.tap(R.id.sosBtnTimerBtn);
        host.tap(R.id.timerApproveBtn);
        // The chat button is on the alarm screen, so the timer has to be approved before the chat
        // can be opened.
        host.until("alarm screen", () -> host.onScreen(1102));

        host.tap(R.id.alarmChatButton);
        // send uses this one dialog instance both times, so it must stay open until the close
        // button is clicked.
        DialogFragment chat = (DialogFragment) host.activity().getSupportFragmentManager().findFragmentByTag("chat_dialog_tag");
        send(host, chat, "I am at the north gate");
        // The app tells messages apart by their timestamp, in whole seconds.
        String first = TimeHelper.getCurrentUTCTimestamp();
        // Waits for the whole-second timestamp to change, so the second message is stamped
        // differently from the first and is not taken for it.
        host.until("next second", () -> !TimeHelper.getCurrentUTCTimestamp().equals(first));
        send(host, chat, "Two men in black jackets");
        // The dialog is closed before the operator writes, so the reply counts as unread instead
        // of being seen at once.
        chat.getDialog().findViewById(R.id.chatDialogCloseButton).performClick();
        host.pump();

        host.stub.addOperatorMessage(host.deviceId(), "Operator Anna", "The team is five minutes away");
        host.sync();
        assertEquals(View.VISIBLE, host.activity().findViewById(R.id.alarmChatUnreadMsgContainer).getVisibility());
        // Only the operator's message counts here: the badge reads 1 although three messages now
        // exist.
        assertEquals("1", ((TextView) host.activity().findViewById(R.id.alarmChatUnreadMsgSumText)).getText().toString());

        host.tap(R.id.alarmChatButton);
        host.until("operator message listed", () -> AppHost.screenTexts().contains("The team is five minutes away"));
        List<String> texts = AppHost.screenTexts();
        assertTrue(texts.containsAll(Arrays.asList("I am at the north gate", "Two men in black jackets", "Operator Anna")));
        // Reopening the chat marks the operator message read, which hides the badge again.
        assertEquals(View.GONE, host.activity().findViewById(R.id.alarmChatUnreadMsgContainer).getVisibility());
        String caseId = host.device().openCase.get("CaseId").getAsString();
        // The three entries are the two client messages and the operator's, and the first is typed
        // Client, so they are kept in send order.
        assertEquals(3, host.device().chats.get(caseId).size());
        assertEquals("Client", host.device().chats.get(caseId).get(0).get("Type").getAsString());
    }

    /**
     * Types a message, taps send and waits until the server's copy is listed.
     */
    private static void send(AppHost host, DialogFragment chat, String message) {
        ((EditText) chat.getDialog().findViewById(R.id.chatDialogMsgEditText)).setText(message);
        chat.getDialog().findViewById(R.id.chatDialogSendBtn).performClick();
        // If a message never appears, the wait fails here under its own label.
        host.until("message listed: " + message, () -> AppHost.screenTexts().contains(message));
    }
}
