/*
 * Runs the app's periodic sync as a foreground service. Each start command first asks the API for
 * a DVersion; a version above 5000208 makes the current BaseActivity show its update dialog
 * instead, and otherwise startSync runs. startSync, when ClientService.createClient() returns
 * true, creates the case and child list, starts location tracking and sends the state, then starts
 * a TimerTaskHelper whose onExecuteTask callback runs startSync again. The state response deletes
 * the client locations the server approved and sets the state timers. While the app is in the
 * foreground it also refreshes client, case, child, tracking and reactive data.
 */
package com.jalrevio.safebutton.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.api.ApiController;
import com.jalrevio.safebutton.base.BaseActivity;
import com.jalrevio.safebutton.model.api.StateResponse;
import com.jalrevio.safebutton.model.data.Client;
import com.jalrevio.safebutton.model.data.DVersion;
import com.jalrevio.safebutton.service.CaseService;
import com.jalrevio.safebutton.service.ChildLocationService;
import com.jalrevio.safebutton.service.ChildService;
import com.jalrevio.safebutton.service.ClientLocationService;
import com.jalrevio.safebutton.service.ClientService;
import com.jalrevio.safebutton.service.ReactiveService;
import com.jalrevio.safebutton.service.StateService;
import com.jalrevio.safebutton.utils.helpers.LocationHelper;
import com.jalrevio.safebutton.utils.helpers.TimerTaskHelper;

import java.util.List;

public class SyncService extends Service
        implements TimerTaskHelper.ExecuteTaskInterface, ApiController.SendStateInterface,
            ApiController.DVersionInterface {
    /**
     * The last instance that ran onCreate; getInstance returns null until the service has been
     * created.
     */
    private static SyncService syncService;
    private TimerTaskHelper timerTaskHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        syncService = this;
        // The service goes to the foreground as soon as it is created, before any start command
        // asks for the version.
        startSyncServiceAsForeground();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command re-checks the version; syncing begins only from
        // onDVersionRequestResult, so no timer is started here.
        ApiController.getInstance().getDVersion(this);
        // START_NOT_STICKY: if the system kills the service, it is not recreated until another
        // start intent arrives.
        return START_NOT_STICKY;
    }

    /**
     * Prepares the notification channel and the ongoing notification that keeps the service in the
     * foreground.
     */
    private void startSyncServiceAsForeground() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Without a NotificationManager on Android 8 and later the method returns before
            // startForeground is called.
            if(notificationManager == null)
                return;

            // The channel is created once; later calls find it by Constants.CHANNEL_ID and reuse
            // it.
            if (notificationManager.getNotificationChannel(Constants.CHANNEL_ID) == null) {
                NotificationChannel notificationChannel = new NotificationChannel(Constants.CHANNEL_ID, Constants.CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, Constants.CHANNEL_ID);
        notificationBuilder.setSmallIcon(R.mipmap.sb_app_icon)
                .setContentTitle(getString(R.string.app_name));
        // From Android 14 the service enters the foreground with the location type only while both
        // location permissions are held; otherwise hasLocationPermission asks the current activity
        // to show its location dialog and startForeground is not called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)  {
            if (UPermission.getInstance().hasLocationPermission()) {
                startForeground(
                    Constants.NOTIFICATION_ID,
                    notificationBuilder.build(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
                );
            }
        } else {
            // Before Android 14 no service type is passed and no permission is checked.
            startForeground(Constants.NOTIFICATION_ID,notificationBuilder.build());
        }
    }

    /**
     * Also reached from onExecuteTask and callImmediateSync. The helper is made once and kept
     * until stopSyncTimer clears it.
     */
    public void startSync(){
        if (timerTaskHelper == null) {
            timerTaskHelper = new TimerTaskHelper(this);
        }

        LocationHelper locationHelper =  LocationHelper.getInstance();
        // Case, children, location tracking and the state request follow only when createClient
        // returns true; otherwise just the timer restarts, so the next tick tries again.
        if (ClientService.getInstance().createClient()) {
            CaseService.getInstance().createCase();
            ChildService.getInstance().createChildList();
            locationHelper.startLocationTrack();
            // The answer arrives in onSendStateResult.
            ApiController.getInstance().sendState(this);
        }

        // The timer is started on every call, whether or not the client step succeeded.
        timerTaskHelper.startTimer();
    }

    @Override
    public void onExecuteTask() {
        // Each timer tick runs a full sync, which starts the timer again.
        startSync();
    }

    public static synchronized SyncService getInstance() {
        return syncService;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // When the task is swiped away, the service keeps running while the client can be tracked.
        // Otherwise, or before the first sync has loaded the client, it stops its timer and itself.
        Client client = ClientService.getInstance().getClient();
        if (client == null || !client.canBeTracked()) {
            stopService();
            super.onTaskRemoved(rootIntent);
        }
    }

    public void stopService() {
        stopSyncTimer();
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // However the service is stopped, its timer stops with it; a new start makes a new one.
        stopSyncTimer();
        super.onDestroy();
    }

    /**
     * The timer is there only once startSync has run. startSync makes a new one on its next call
     * because the field is cleared here.
     */
    private void stopSyncTimer() {
        if (timerTaskHelper != null) {
            timerTaskHelper.stopTimer();
            timerTaskHelper = null;
        }
    }

    @Override
    public void onDVersionRequestResult(DVersion dVersion) {
        // Versions above 5000208 stop here: 5000209 shows the update dialog and starts no sync,
        // while 5000208 goes on to startSync. dVersion.Immediate is passed to the dialog as it is.
        if (dVersion.Version>5000208) {
            BaseActivity baseActivity = SafeButtonApp.getInstance().getCurrentBaseActivity();

            // With no current activity nothing is shown, and sync does not start either.
            if (baseActivity != null) {
                baseActivity.changeUpdateVersionDialogStateTo(View.VISIBLE, dVersion.Immediate);
            }
        }
        else {
            startSync();
        }
    }

    @Override
    public void onSendStateResult(StateResponse response) {
        // Unique ids of the client locations the server accepted; they are deleted locally.
        List<String> approvedClientLocationUniqueIdsList = response.ClientLocation;

        ClientLocationService.getInstance().deleteApprovedClientLocations(approvedClientLocationUniqueIdsList);
        // Location deletion and the timers run on every response, in the foreground or not.
        StateService.getInstance().setTimers(response);

        if (SafeButtonApp.getInstance().isAppForeground()) {
            ClientService clientService = ClientService.getInstance();
            // A client error code skips every update below; a case error code skips only the case
            // update and checkClient, while child, tracking and reactive data are still applied.
            if (!clientService.hasResponseClientError(response.ErrorCode)) {
                clientService.updateClient(response.Client);

                CaseService caseService = CaseService.getInstance();
                if (!caseService.hasResponseCaseError(response.ErrorCode)) {
                    caseService.updateCase(response);
                    ClientService.getInstance().checkClient();
                }

                ChildService.getInstance().updateChildInfo(response.ChildList);
                ChildLocationService.getInstance().updateChildTracking(response.ChildTracking);
                ReactiveService.getInstance().updateReactive(response.Reactive);
            }
        }
    }

    /**
     * Same as startSync, including the timer restart; the version is not checked again.
     */
    public void callImmediateSync() {
        startSync();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
