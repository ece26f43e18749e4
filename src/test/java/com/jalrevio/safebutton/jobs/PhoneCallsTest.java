/*
 * Checks that each call button ends in an ACTION_CALL intent to the expected number. The first
 * test covers the init screen's hotline, which is called only once call permission is granted. The
 * second uses an activated device with operator and tow-truck numbers set on the stub, and covers
 * the SOS phone button, each help-service tile after its confirm dialog, the bottom bar and the
 * about screen. assertCall reads the newest captured external intent and then clears the list, so
 * each check sees only the call made since the previous one.
 */
package com.jalrevio.safebutton.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.jalrevio.safebutton.AppHost;
import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.ui.client.ClientActivity;
import com.jalrevio.safebutton.ui.init.InitActivity;
import com.jalrevio.safebutton.ui.sos.SosActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * J13: phone calls from the init screen, the SOS screen's tiles, the bottom bar and the about
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCallsTest {

    @Test
    public void initHotlineIsCalledOnceCallPermissionIsGranted() {
        AppHost host = AppHost.prepare();
        // Call permission is denied before launch, so the first tap has to ask for it instead of
        // calling.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), InitActivity.class));
        host.until("activation buttons", () -> host.onScreen(1103));

        host.tap(R.id.initPhoneCallButton);
        // No call intent was captured: the first tap only led to a permission request.
        assertTrue(host.external.stream().noneMatch(intent -> Intent.ACTION_CALL.equals(intent.getAction())));
        assertTrue(Arrays.asList(shadowOf(host.activity()).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CALL_PHONE));
        // Granting the permission in the shadow does not repeat the tap, so the button is tapped a
        // second time.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        host.tap(R.id.initPhoneCallButton);
        assertCall(host, "+15555550100");
    }

    @Test
    public void operatorHelpServicesTowTruckAndAboutHotlineAreCalled() {
        AppHost host = AppHost.prepare();
        host.stub.activate(host.deviceId());
        // The numbers are put on the stub's client record before launch, so the sync that follows
        // brings them to the app.
        host.device().client.addProperty("OperatorPhone", "+15555550123");
        host.device().client.addProperty("TowTruckPhone", "+15555550199");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), InitActivity.class));
        host.until("SOS screen", () -> host.activity() instanceof SosActivity && host.onScreen(1112));

        host.tap(R.id.sosBtnPhoneCallBtn);
        assertCall(host, "+15555550123");
        // The police, ambulance and fire service tiles all dial 112, each after the yes button of
        // its confirm dialog.
        for (int tile : new int[]{R.id.sosBtnContainerPolice, R.id.sosBtnContainerAmbulance, R.id.sosBtnContainerFireService}) {
            host.tap(tile);
            approve(host);
            assertCall(host, "112");
        }
        // The tow-truck tile dials the client's TowTruckPhone, not 112.
        host.tap(R.id.sosBtnContainerMcs);
        approve(host);
        assertCall(host, "+15555550199");

        // The timer button leaves the SOS screen, and the bottom bar's phone item then dials the
        // operator number.
        host.tap(R.id.sosBtnTimerBtn);
        host.tap(R.id.bottomMenuPhone);
        assertCall(host, "+15555550123");

        host.tap(R.id.menuItemAboutCompany);
        host.until("about screen", () -> host.activity() instanceof ClientActivity && host.onScreen(1100));
        host.tap(R.id.aboutCompanyPhoneCallBtn);
        assertCall(host, "8 (555) 0100000");
    }

    private static void approve(AppHost host) {
        // The tiles' confirm dialog is found by this tag; if no dialog was shown, the lookup gives
        // null and the click fails.
        DialogFragment dialog = (DialogFragment) host.activity().getSupportFragmentManager().findFragmentByTag("phone_to_help_service_dialog_tag");
        dialog.getDialog().findViewById(R.id.yesNoDialogYesBtnWrapper).performClick();
        host.pump();
    }

    private static void assertCall(AppHost host, String number) {
        // Only the newest intent is checked, and the number is the part of its data URI after the
        // scheme.
        Intent call = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(number, call.getData().getSchemeSpecificPart());
        // After clearing, an assertCall whose tap produced no intent fails on the empty list
        // instead of matching an intent left over from an earlier call.
        host.external.clear();
    }
}
