package com.jalrevio.safebutton.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.jalrevio.safebutton.AppHost;
import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.ui.client.ClientActivity;
import com.jalrevio.safebutton.ui.log_report.LogReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * BaseActivity: back pops the fragment stack except on the home screens (1102, 1103, 1112) and asks
 * to close the app on the last entry; Yes and No act on the dialog that is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void backFromTimerScreenLeavesAWorkingSosScreen() {
        AppHost host = AppHost.activated();
        // Open the timer screen and go back; the SOS screen must come back and still open the
        // timer.
        host.tap(R.id.sosBtnTimerBtn);
        back(host);
        // The SOS fragment is back in the container.
        assertEquals("SBFragment_1112_0", shown(host).getTag());
        host.tap(R.id.sosBtnTimerBtn);
        assertEquals("SBFragment_1113_0", shown(host).getTag());
    }

    @Test
    public void backAsksToCloseOnTheLastEntryAndStaysOnAlarmScreen() {
        AppHost host = AppHost.activated();
        // On the last entry, back asks to close instead of popping. No must dismiss the dialog and
        // keep the activity.
        back(host);
        host.dialog("close_app_approve_dialog_tag").getDialog().findViewById(R.id.yesNoDialogNoBtnWrapper).performClick();
        host.pump();
        assertNull(host.dialog("close_app_approve_dialog_tag"));
        assertFalse(host.activity().isFinishing());

        host.tap(R.id.sosBtnTimerBtn);
        host.tap(R.id.timerApproveBtn);
        // 1102 is a home screen, so back neither pops it nor asks to close.
        host.until("alarm screen", () -> host.onScreen(1102));
        back(host);
        assertEquals("SBFragment_1102_0", shown(host).getTag());
        assertNull(host.dialog("close_app_approve_dialog_tag"));
    }

    @Test
    public void yesActsOnTheDialogShown() {
        AppHost host = AppHost.activated();
        BaseActivity activity = host.activity();
        // Yes on the location-permission dialog asks for the permission and clears its flag, so a
        // later Yes on close-app closes the app.
        activity.changeLocationPermissionDialogState(true);
        host.pump();
        // The dialog tag is written as the app uses it.
        host.yes("location_permisssion_dialog_tag");
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // With the permission flag cleared, back now shows the close-app dialog, and Yes there
        // finishes the activity.
        back(host);
        host.yes("close_app_approve_dialog_tag");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuScreenOpensBeforeTheClientIsLoaded() {
        // As when the system brings the screen back in a new process, before the sync has run.
        AppHost host = AppHost.prepare();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), ClientActivity.class));
        assertTrue(host.activity() instanceof ClientActivity);
    }

    @Test
    public void bottomMenuOpensSettingsOnAScreenWithoutTheDrawer() {
        AppHost host = AppHost.activated();
        // This screen has no drawer, so settings must go through ClientActivity to fragment 1105.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), LogReportActivity.class));
        host.tap(R.id.bottomMenuSettings);
        host.until("profile", () -> host.activity() instanceof ClientActivity && host.onScreen(1105));
    }

    private static void back(AppHost host) {
        // onBackPressed is called directly, as a press of the system back key would.
        host.activity().onBackPressed();
        host.pump();
    }

    private static Fragment shown(AppHost host) {
        // R.id.dataFragment is the container that holds the current screen's fragment.
        return host.activity().getSupportFragmentManager().findFragmentById(R.id.dataFragment);
    }

}
