/*
 * Seeds the stub with two messages for an activated device, delivers a push by hand to
 * UFirebaseService, and launches the intent of the notification it posts. The messages screen must
 * then list both messages' titles, bodies and dates after a single get-messages call.
 */
package com.jalrevio.safebutton.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.jalrevio.safebutton.AppHost;
import com.jalrevio.safebutton.model.data.Message;
import com.jalrevio.safebutton.ui.client.ClientActivity;
import com.jalrevio.safebutton.ui.init.InitActivity;
import com.jalrevio.safebutton.ui.sos.SosActivity;
import com.jalrevio.safebutton.utils.UFirebaseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * J21: a "Message" push opens the messages screen, which lists the server's messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void messagesAreListed() {
        // The device is activated and its messages are seeded before launch, so the first visit to
        // the messages screen already finds them.
        AppHost host = AppHost.prepare();
        host.stub.activate(host.deviceId());
        host.stub.addMessage(host.deviceId(), message("Tariff", "Your plan is extended", "05/01/2026"));
        host.stub.addMessage(host.deviceId(), message("Maintenance", "Service works at night", "05/02/2026"));
        host.launch(new Intent(RuntimeEnvironment.getApplication(), InitActivity.class));
        host.until("SOS screen", () -> host.activity() instanceof SosActivity && host.onScreen(1112));

        // Robolectric builds and creates the messaging service so that onMessageReceived can be
        // called directly.
        UFirebaseService service = Robolectric.buildService(UFirebaseService.class).create().get();
        Bundle push = new Bundle();
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "Tariff");
        push.putString("gcm.n.body", "Your plan is extended");
        // The tag Message is what marks this push as one for the messages screen.
        push.putString("gcm.n.tag", "Message");
        service.onMessageReceived(new RemoteMessage(push));
        // Takes the notification posted with id 0 and launches the intent saved in its content
        // intent, as a tap on the notification would.
        Notification notification = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        host.launch(shadowOf(notification.contentIntent).getSavedIntent());

        // Also waits for the second message's body, since the list may fill only after the screen
        // is showing.
        host.until("messages", () -> host.activity() instanceof ClientActivity && host.onScreen(1116)
                && AppHost.screenTexts().contains("Service works at night"));
        List<String> texts = AppHost.screenTexts();
        assertTrue(texts.containsAll(List.of("Tariff", "Your plan is extended", "05/01/2026",
                "Maintenance", "Service works at night", "05/02/2026")));
        // Exactly one get-messages call reached the stub while the list was shown.
        assertEquals(1, host.count("get-messages"));
    }

    /**
     * Builds a message as the stub stores it; the date is a plain string shown exactly as given.
     */
    private static Message message(String title, String body, String date) {
        Message message = new Message();
        message.Title = title;
        message.Body = body;
        message.Date = date;
        return message;
    }
}
