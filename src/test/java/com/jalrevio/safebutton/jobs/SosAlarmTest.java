/*
 * Drives the SOS flow through AppHost. onSosScreen activates the device at the stub, sets whether
 * its region is served, launches InitActivity and waits for the SOS screen. holdSos presses the
 * SOS button and lets 2.1 s of main-looper time pass without a release. Each test then checks the
 * requests the stub logged and the case CaseService holds, with a services-expired flag used to
 * make the server refuse the alarm.
 */
package com.jalrevio.safebutton.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.jalrevio.safebutton.AppHost;
import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.model.data.Case;
import com.jalrevio.safebutton.service.CaseService;
import com.jalrevio.safebutton.ui.init.InitActivity;
import com.jalrevio.safebutton.ui.sos.SosActivity;
import com.jalrevio.safebutton.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * J7: holding the SOS button for 2 s opens an "Alarm" case at the current location; an unserved
 * region gets the wrong-region dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SosAlarmTest {

    @Test
    public void holdingSosOpensAlarmCaseAtCurrentLocation() {
        AppHost host = onSosScreen(true);
        // The location is set before the hold so the activate-case request carries these
        // coordinates, which are compared within 1e-6 below.
        host.simulateLocation(59.9386, 30.3141);
        holdSos(host);
        host.until("alarm screen", () -> host.onScreen(1102));

        JsonObject sent = host.stub.lastRequest("activate-case");
        assertEquals("Alarm", sent.getAsJsonObject("Case").get("Type").getAsString());
        assertEquals(59.9386, sent.getAsJsonObject("ClientLocation").get("Latitude").getAsDouble(), 1e-6);
        assertEquals(30.3141, sent.getAsJsonObject("ClientLocation").get("Longitude").getAsDouble(), 1e-6);
        Case stored = CaseService.getInstance().getCase();
        assertTrue(stored.isOpened());
        // Ties the stored case to the case the stub opened for this device.
        assertEquals(host.device().openCase.get("CaseId").getAsString(), stored.CaseId);
    }

    @Test
    public void unservedRegionShowsWrongRegionDialog() {
        AppHost host = onSosScreen(false);
        holdSos(host);
        host.until("wrong region dialog", () -> host.dialog(Constants.WRONG_REGION_DIALOG_TAG) != null);
        assertTrue(host.onScreen(1112));
        // In an unserved region the screen stays the same and the stored case stays disabled.
        assertTrue(CaseService.getInstance().getCase().isDisabled());
    }

    @Test
    public void cancelledTouchSendsNoAlarm() {
        AppHost host = onSosScreen(true);
        View sos = host.activity().findViewById(R.id.sosBtn);
        sos.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The cancel comes 500 ms after the press, before the 2 s hold ends. The 2100 ms idle
        // after it would let a still-running hold timer fire, so zero activate-case requests shows
        // the cancel stopped the hold.
        sos.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        host.settle(500);
        assertEquals(0, host.count("activate-case"));
        assertTrue(host.onScreen(1112));
    }

    @Test
    public void refusedAlarmLetsTheButtonBeHeldAgain() {
        AppHost host = onSosScreen(true);
        host.stub.setServicesExpired(host.deviceId(), true);
        holdSos(host);
        // With services expired the first alarm is refused. The 300 ms settle lets that refusal be
        // handled before the second hold, which must send a second request.
        host.until("alarm refused", () -> host.count("activate-case") == 1);
        host.settle(300);
        holdSos(host);
        host.until("alarm sent again", () -> host.count("activate-case") == 2);
    }

    private static AppHost onSosScreen(boolean regionServed) {
        AppHost host = AppHost.prepare();
        host.stub.activate(host.deviceId());
        host.stub.setRegionServed(host.deviceId(), regionServed);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), InitActivity.class));
        host.until("SOS screen", () -> host.activity() instanceof SosActivity && host.onScreen(1112));
        return host;
    }

    private static void holdSos(AppHost host) {
        View sos = host.activity().findViewById(R.id.sosBtn);
        sos.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // 2100 ms is 100 ms past the 2 s hold, so the hold completes with the finger still down,
        // and pump runs the work it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        host.pump();
    }
}
