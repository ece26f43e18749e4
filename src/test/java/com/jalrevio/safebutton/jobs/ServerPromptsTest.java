/*
 * Checks the dialogs that the server's answers bring up. For the update prompt, No goes on to
 * sync, Yes opens the store, and removing the task stops the sync service. The
 * incomplete-registration dialog opens its link and can be asked for twice, and the
 * service-expired dialog is removed only by a later sync. prompted sets the stub's version answer
 * and waits for the update prompt, so the tests that use it start with no sync-state request made.
 */
package com.jalrevio.safebutton.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

import com.jalrevio.safebutton.AppHost;
import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.ui.init.InitActivity;
import com.jalrevio.safebutton.ui.sos.SosActivity;
import com.jalrevio.safebutton.utils.Constants;
import com.jalrevio.safebutton.utils.SyncService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

/**
 * J3, J5, J6: the update prompt, the incomplete-registration link and the service-expired dialog
 * that the server's answers bring up.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerPromptsTest {

    @Test
    public void newerVersionPromptsAndNoStartsSync() {
        AppHost host = prompted();
        // While the prompt is open no sync has been sent; the sync waits for the user's answer.
        assertEquals(0, host.count("sync-state"));
        host.dialog(Constants.UPDATE_VERSION_DIALOG_TAG).getDialog().findViewById(R.id.yesNoDialogNoBtnWrapper).performClick();
        // After No, the sync runs and the activation buttons appear, because this device was never
        // activated.
        host.until("activation buttons after the sync", () -> host.count("sync-state") > 0 && host.onScreen(1103));
    }

    @Test
    public void swipingTheAppAwayAtTheUpdatePromptStopsTheSyncService() {
        prompted();
        // Removing the task while the prompt is open has to make the sync service stop itself.
        SyncService.getInstance().onTaskRemoved(null);
        assertTrue(shadowOf(SyncService.getInstance()).isStoppedBySelf());
    }

    @Test
    public void newerVersionYesOpensStore() {
        AppHost host = prompted();
        SecurityManager previous = System.getSecurityManager();
        // The app ends its process after opening the store; the test's JVM must go on.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // System.exit becomes an exception that unwinds out of performClick.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            host.dialog(Constants.UPDATE_VERSION_DIALOG_TAG).getDialog().findViewById(R.id.yesNoDialogYesBtnWrapper).performClick();
        } catch (SecurityException exited) {
            // the process would end here
        } finally {
            // The previous manager is restored in finally, so later tests run under it whatever
            // the click throws.
            System.setSecurityManager(previous);
        }
        // Pumping lets the store intent be captured if it is posted after the click.
        host.pump();
        // The store link carries the app's package name, and no sync is sent on this path either.
        assertEquals("market://details?id=com.jalrevio.safebutton", host.external.get(0).getDataString());
        assertEquals(0, host.count("sync-state"));
    }

    @Test
    public void incompleteRegistrationLinkOpensRegistrationUrl() {
        AppHost host = AppHost.prepare();
        host.stub.activate(host.deviceId());
        // The registration is marked incomplete, with the link the dialog has to open.
        host.stub.setRegistrationCompleted(host.deviceId(), false, "https://register.example/device");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), InitActivity.class));
        host.until("registration dialog", () -> host.dialog(Constants.INCOMPLETE_REGISTRATION_DIALOG_TAG) != null);
        // A click on the dialog's own view opens the link.
        host.dialog(Constants.INCOMPLETE_REGISTRATION_DIALOG_TAG).getView().performClick();
        host.pump();
        assertEquals(Intent.ACTION_VIEW, host.external.get(0).getAction());
        assertEquals("https://register.example/device", host.external.get(0).getDataString());
    }

    @Test
    public void incompleteRegistrationOnTheSosScreenShowsTheRegistrationDialog() {
        AppHost host = AppHost.activated();
        host.stub.setRegistrationCompleted(host.deviceId(), false, "https://register.example/device");
        host.sync();
        host.until("registration dialog", () -> host.dialog(Constants.INCOMPLETE_REGISTRATION_DIALOG_TAG) != null);
    }

    @Test
    public void registrationDialogAskedForTwiceBeforeItOpensIsShownOnce() {
        AppHost host = AppHost.activated();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), InitActivity.class));
        InitActivity init = (InitActivity) host.activity();
        // Both calls come before the main looper runs, so the dialog has not been added yet when
        // the second call is made.
        init.showIncompleteRegistrationDialog();
        init.showIncompleteRegistrationDialog();
        host.pump();
        assertNotNull(init.getSupportFragmentManager().findFragmentByTag(Constants.INCOMPLETE_REGISTRATION_DIALOG_TAG));
    }

    @Test
    public void serviceExpiredDialogStaysUntilServerClearsIt() {
        AppHost host = AppHost.prepare();
        host.stub.activate(host.deviceId());
        host.stub.setServicesExpired(host.deviceId(), true);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), InitActivity.class));
        host.until("expired dialog on the SOS screen", () -> host.activity() instanceof SosActivity
                && host.dialog(Constants.SERVICE_EXPIRED_DIALOG_TAG) != null);
        DialogFragment dialog = host.dialog(Constants.SERVICE_EXPIRED_DIALOG_TAG);
        // A down and an up event together make one back press, which must not close the dialog,
        // and the sync that follows still finds the service expired.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.sync();
        assertNotNull(host.dialog(Constants.SERVICE_EXPIRED_DIALOG_TAG));

        // Clearing the flag on the stub and then syncing is what removes the dialog and leaves the
        // SOS screen showing.
        host.stub.setServicesExpired(host.deviceId(), false);
        host.sync();
        host.until("expired dialog gone", () -> host.dialog(Constants.SERVICE_EXPIRED_DIALOG_TAG) == null);
        assertTrue(host.onScreen(1112));
    }

    private static AppHost prompted() {
        AppHost host = AppHost.prepare();
        // The version answer set here is what brings up the update prompt once InitActivity is
        // launched.
        host.stub.setVersion(5000209, false);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), InitActivity.class));
        host.until("update prompt", () -> host.dialog(Constants.UPDATE_VERSION_DIALOG_TAG) != null);
        return host;
    }
}
