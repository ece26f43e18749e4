/*
 * Static pass-throughs that each make one platform call for the activity and the sync service.
 * They build an ExifInterface from a stream, check and request runtime permissions, ask whether a
 * permission rationale should be shown, start a foreground service with a service type, and create
 * a notification channel. Each method hands its arguments straight to a single framework
 * constructor or method and returns what it returns, so the class holds no state.
 */
package com.jalrevio.safebutton.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.media.ExifInterface;

import androidx.annotation.NonNull;

import com.jalrevio.safebutton.utils.SyncService;

import java.io.IOException;
import java.io.InputStream;

public final class ApiHelper {

    /**
     * BaseActivity calls this only when SDK_INT is above 23. The stream is read during
     * construction but not closed here; the caller closes it.
     */
    @NonNull
    public static ExifInterface createExifInterface(@NonNull InputStream inputStream) throws IOException {
        return new ExifInterface(inputStream);
    }

    public static int checkSelfPermission(@NonNull BaseActivity context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static boolean shouldShowRequestPermissionRationale(@NonNull BaseActivity activity,
                                                               @NonNull String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * Uses the four-argument startForeground overload that takes a foreground service type. As
     * with any startForeground call, the id must not be zero.
     */
    public static void startForeground(@NonNull SyncService service,
                                       int id,
                                       @NonNull Notification notification,
                                       int serviceType) {
        service.startForeground(id, notification, serviceType);
    }

    @NonNull
    public static NotificationChannel createNotificationChannel(@NonNull String channelId,
                                                                @NonNull CharSequence channelName,
                                                                int importance) {
        return new NotificationChannel(channelId, channelName, importance);
    }

    public static void placeholder() {
    }

    public static void requestPermissions(@NonNull BaseActivity activity,
                                          @NonNull String[] permissions,
                                          int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
