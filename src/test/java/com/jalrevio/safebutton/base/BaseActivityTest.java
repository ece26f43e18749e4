package com.jalrevio.safebutton.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.jalrevio.safebutton.AppHost;
import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.ui.init.InitActivity;
import com.jalrevio.safebutton.ui.sos.SosActivity;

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
        AppHost host = start();
        host.tap(R.id.sosBtnTimerBtn);
        back(host);
        assertEquals("SBFragment_1112_0", shown(host).getTag());
        host.tap(R.id.sosBtnTimerBtn);
        assertEquals("SBFragment_1113_0", shown(host).getTag());
    }

    @Test
    public void backAsksToCloseOnTheLastEntryAndStaysOnAlarmScreen() {
        AppHost host = start();
        back(host);
        dialog(host, "close_app_approve_dialog_tag").getDialog().findViewById(R.id.yesNoDialogNoBtnWrapper).performClick();
        host.pump();
        assertNull(dialog(host, "close_app_approve_dialog_tag"));
        assertFalse(host.activity().isFinishing());

        host.tap(R.id.sosBtnTimerBtn);
        host.tap(R.id.timerApproveBtn);
        host.until("alarm screen", () -> host.onScreen(1102));
        back(host);
        assertEquals("SBFragment_1102_0", shown(host).getTag());
        assertNull(dialog(host, "close_app_approve_dialog_tag"));
    }

    @Test
    public void yesActsOnTheDialogShown() {
        AppHost host = start();
        BaseActivity activity = host.activity();
        // Yes on the location-permission dialog asks for the permission and clears its flag, so a
        // later Yes on close-app closes the app.
        activity.changeLocationPermissionDialogState(true);
        host.pump();
        yes(host, "location_permisssion_dialog_tag");
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        back(host);
        yes(host, "close_app_approve_dialog_tag");
        assertTrue(activity.isFinishing());
    }

    private static AppHost start() {
        AppHost host = AppHost.prepare();
        host.stub.activate(host.deviceId());
        host.launch(new Intent(RuntimeEnvironment.getApplication(), InitActivity.class));
        host.until("SOS screen", () -> host.activity() instanceof SosActivity && host.onScreen(1112));
        return host;
    }

    private static void back(AppHost host) {
        host.activity().onBackPressed();
        host.pump();
    }

    private static Fragment shown(AppHost host) {
        return host.activity().getSupportFragmentManager().findFragmentById(R.id.dataFragment);
    }

    private static DialogFragment dialog(AppHost host, String tag) {
        return (DialogFragment) host.activity().getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void yes(AppHost host, String tag) {
        dialog(host, tag).getDialog().findViewById(R.id.yesNoDialogYesBtnWrapper).performClick();
        host.pump();
    }
}
