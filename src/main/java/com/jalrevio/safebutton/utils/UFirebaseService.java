/*
 * Receives Firebase Cloud Messaging events: each new token is passed to ClientService, and a
 * message with a notification payload is shown as a local notification. The notification's tag
 * picks the activity, dialog and fragment that a tap opens; getIntent builds that into a
 * PendingIntent and showNotification attaches it. getPushId asks Firebase for the current token
 * and also forwards it to ClientService.
 */
package com.jalrevio.safebutton.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.service.CaseService;
import com.jalrevio.safebutton.service.ClientService;
import com.jalrevio.safebutton.ui.client.ClientActivity;
import com.jalrevio.safebutton.ui.sos.SosActivity;

import java.util.concurrent.atomic.AtomicReference;

public class UFirebaseService extends FirebaseMessagingService {
    public final String TYPE_MESSAGE = "Message";
    public final String TYPE_CHAT_MESSAGE = "ChatMessage";
    public final String TYPE_CHILD_PC_REQUEST = "ChildPCRequest";
    public final String TYPE_CHILD_PC_RESPONSE = "ChildPCResponse";
    /**
     * Holds the instance that getInstance creates with the constructor on its first call.
     */
    private static UFirebaseService firebaseService;

    public static UFirebaseService getInstance(){
        if (firebaseService == null) {
            firebaseService = new UFirebaseService();
        }

        return firebaseService;
    }

    @Override
    public void onNewToken(String pushId) {
        super.onNewToken(pushId);
        // Each new token is handed to ClientService.updatePushId.
        ClientService.getInstance().updatePushId(pushId);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // A null message, or one without a notification payload, gives a null notification, which
        // showNotification ignores.
        RemoteMessage.Notification notification = getNotification(message);
        PendingIntent pendingIntent = getIntent(notification);
        showNotification(notification, pendingIntent);
    }

    private RemoteMessage.Notification getNotification(RemoteMessage message) {
        RemoteMessage.Notification resultNotification = null;

        if (message != null) {
            resultNotification = message.getNotification();
        }

        return resultNotification;
    }

    /**
     * ChatMessage opens SosActivity with the chat dialog and alarm fragment, but only while the
     * current case is opened or processing; ChildPCResponse opens ClientActivity on the PC child
     * fragment; Message opens ClientActivity on the client message fragment. Any other or empty
     * tag, ChildPCRequest included, gives null, so the notification has no tap action.
     */
    private PendingIntent getIntent(RemoteMessage.Notification notification) {
        String notificationTag = "";
        if (notification != null)
            notificationTag = notification.getTag();
        
        Class<? extends Activity> targetActivity = null;
        int targetDialog = 0;
        int targetFragment = 0;
        // getTag can be null; TextUtils.isEmpty treats that like an empty tag. A ChatMessage whose
        // case is not opened or processing falls through the other checks and gets no target.
        if (!TextUtils.isEmpty(notificationTag) && notificationTag.equals(TYPE_CHAT_MESSAGE) && CaseService.getInstance().getCase().isOpenedOrProcessing()) {
            targetActivity = SosActivity.class;
            targetDialog = Constants.CHAT_DIALOG_CODE;
            targetFragment = Constants.ALARM_FRAG_CODE;
        } else if (!TextUtils.isEmpty(notificationTag) && notificationTag.equals(TYPE_CHILD_PC_RESPONSE)) {
            targetActivity = ClientActivity.class;
            targetDialog = 0;
            targetFragment = Constants.PC_CHILD_FRAG_CODE;
        } else if (!TextUtils.isEmpty(notificationTag) && notificationTag.equals(TYPE_MESSAGE)) {
            targetActivity = ClientActivity.class;
            targetDialog = 0;
            targetFragment = Constants.CLIENT_MESSAGE_FRAG_CODE;
        }

        PendingIntent resultPendingIntent = null;
        if (targetActivity != null) {
            Intent resultIntent = new Intent();
            resultIntent.setClass(this, targetActivity);

            // A code of 0 means none, and it is not put in the extras.
            if (targetDialog > 0)
                resultIntent.putExtra(Constants.DIALOG_CODE_PARAM, targetDialog);

            if (targetFragment > 0)
                resultIntent.putExtra(Constants.FRAG_CODE_PARAM, targetFragment);

            resultIntent.putExtra(Constants.IsNotification_CODE,true);
            // Request code 0 with FLAG_CANCEL_CURRENT cancels the previous intent made here and
            // replaces it; FLAG_IMMUTABLE supplies the mutability flag that newer Android versions
            // require.
            resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        return resultPendingIntent;
    }

    private void showNotification(RemoteMessage.Notification notification, PendingIntent pendingIntent) {
        // Data-only messages carry no notification payload
        if (notification == null)
            return;

        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, Constants.CHANNEL_ID)
                        .setContentTitle(notification.getTitle())
                        .setContentText(notification.getBody())
                        .setAutoCancel(true)
                        .setSmallIcon(R.mipmap.sb_app_icon)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setSound(defaultUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 is used for every message, so each new notification replaces the one before.
        notificationManager.notify(0, notificationBuilder.build());
    }

    public String getPushId(){
        // getToken completes asynchronously, so the value returned is whatever the listener has
        // set by then, starting from the empty string; the token still reaches ClientService when
        // the listener runs.
        AtomicReference<String> token = new AtomicReference<>("");
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(deviceToken -> {
            ClientService.getInstance().updatePushId(deviceToken);
            token.set(deviceToken);
        });

        return token.get();
    }
}
