/*
 * Drives the push service directly. A new token goes out with the next sync-state request, and a
 * Message push posts a notification whose intent opens the messages screen. A ChatMessage push
 * during an alarm opens the chat dialog on the alarm screen. Notification intents are launched
 * through the host, so each screen is checked as a tap on the notification would open it. The last
 * part checks that the chat opened by a push does not come back on the next alarm.
 */
package com.jalrevio.safebutton.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.jalrevio.safebutton.AppHost;
import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.ui.client.ClientActivity;
import com.jalrevio.safebutton.ui.sos.SosActivity;
import com.jalrevio.safebutton.utils.Constants;
import com.jalrevio.safebutton.utils.UFirebaseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * J25: a new push token goes to the server with the next sync; a "Message" push opens the
 * messages (1116), a "ChatMessage" push during a case opens the chat on the alarm screen (1102).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void tokenAndPushesReachTheirScreens() {
        AppHost host = AppHost.activated();
        // create() runs the service's onCreate before its callbacks are called.
        UFirebaseService service = Robolectric.buildService(UFirebaseService.class).create().get();

        service.onNewToken("push-token-1");
        // onNewToken only keeps the token; it reaches the server with the sync.
        host.sync();
        assertEquals("push-token-1", host.stub.lastRequest("sync-state").getAsJsonObject("Client").get("PushId").getAsString());
        assertEquals("push-token-1", host.device().client.get("PushId").getAsString());

        service.onMessageReceived(push("Message", "News", "A new message"));
        // Both pushes are read under notification id 0, so the second replaces the first.
        Notification notification = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("News", shadowOf(notification).getContentTitle().toString());
        // The pending intent's saved intent is launched, as if the notification had been tapped.
        host.launch(shadowOf(notification.contentIntent).getSavedIntent());
        host.until("messages", () -> host.activity() instanceof ClientActivity && host.onScreen(1116));

        // CLEAR_TASK gives a fresh SOS screen before the alarm is started.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SosActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
        host.tap(R.id.sosBtnTimerBtn);
        host.until("timer screen", () -> host.onScreen(1113));
        host.tap(R.id.timerApproveBtn);
        host.until("alarm screen", () -> host.onScreen(1102));
        service.onMessageReceived(push("ChatMessage", "Operator", "Hello"));
        notification = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        // CLEAR_TASK rebuilds SosActivity from this intent, and the chat dialog must then be open
        // on the alarm screen.
        host.launch(shadowOf(notification.contentIntent).getSavedIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
        host.until("chat on the alarm screen", () -> host.activity() instanceof SosActivity && host.onScreen(1102)
                && host.activity().getSupportFragmentManager().findFragmentByTag(Constants.CHAT_DIALOG_TAG) != null);

        // The next alarm on the same screen opens without the chat.
        host.dialog(Constants.CHAT_DIALOG_TAG).getDialog().findViewById(R.id.chatDialogCloseButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        host.tap(R.id.alarmCancelBtn);
        // host.yes confirms the cancel dialog found by this tag.
        host.yes("alarm_cancel_dialog_tag");
        host.until("SOS screen", () -> host.onScreen(1112));
        host.tap(R.id.sosBtnTimerBtn);
        host.tap(R.id.timerApproveBtn);
        host.until("alarm screen again", () -> host.onScreen(1102));
        assertNull(host.dialog(Constants.CHAT_DIALOG_TAG));
    }

    private static RemoteMessage push(String tag, String title, String body) {
        Bundle bundle = new Bundle();
        // The gcm.n.e flag makes the bundle a notification message, so the title, body and tag can
        // be read from it, and the tag picks the screen.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", body);
        bundle.putString("gcm.n.tag", tag);
        return new RemoteMessage(bundle);
    }
}
