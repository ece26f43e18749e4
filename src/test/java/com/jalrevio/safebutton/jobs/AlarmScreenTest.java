/*
 * Drives the app from the SOS screen into an alarm case and checks the alarm screen's panels, the
 * countdown that locks the cancel button, address lookups, a specified location sent with a sync,
 * and cancelling the alarm. Each test starts with openAlarm, then moves time forward with idleFor
 * on the main looper, so the countdowns run without real waiting. FixedGeocoder replaces Geocoder
 * for the whole class. Its static address and latch are reached from every Geocoder instance the
 * app creates, which is how a test steers lookups it cannot reach directly.
 */
package com.jalrevio.safebutton.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.jalrevio.safebutton.AppHost;
import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.service.CaseService;
import com.jalrevio.safebutton.service.ClientLocationService;
import com.jalrevio.safebutton.ui.client.ClientActivity;
import com.jalrevio.safebutton.ui.sos.SosActivity;
import com.jalrevio.safebutton.utils.helpers.LocationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * J9 (alarm screen), J10 (adjusted location, from the point the map hands it over) and J11
 * (cancel alarm).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlarmScreenTest.FixedGeocoder.class)
public class AlarmScreenTest {

    /**
     * The platform geocoder with one known address for every location (ShadowGeocoder keeps its
     * results per instance, out of reach of the instance the app makes).
     */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        /**
         * The same Address object is returned for every lookup, so a test sets its first address
         * line before sending the fix that should display it.
         */
        static final Address address = new Address(Locale.getDefault());
        /** Closed by a test to hold the lookups, as a slow geocoder would. */
        static volatile CountDownLatch open = new CountDownLatch(0);

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws InterruptedException {
            // Blocks the calling thread until the latch reaches zero or 15 seconds pass; await's
            // boolean result is ignored, so a latch left closed only delays the answer and raises
            // no error.
            open.await(15, TimeUnit.SECONDS);
            // maxResults is ignored, and the list holds just the one address.
            return Collections.singletonList(address);
        }
    }

    /**
     * Checks, in order: the sent panel with the cancel button locked, the countdown falling with
     * the looper clock, the unlock after it, the car panel once the server assigns a case, and
     * finally the address line.
     */
    @Test
    public void alarmScreenShowsPanelsAddressAndCancelLock() {
        AppHost host = openAlarm();
        assertEquals(View.VISIBLE, host.activity().findViewById(R.id.alarmIsSentContainer).getVisibility());
        assertFalse(host.activity().findViewById(R.id.alarmCancelBtn).isClickable());
        assertEquals(View.VISIBLE, host.activity().findViewById(R.id.alarmCancelBtnTimerText).getVisibility());
        // Part of the lock may pass while the alarm opens, so only a range is asserted; for
        // example, a reading of 13 must read 8 after the next 5 seconds.
        int secondsLeft = Integer.parseInt(text(host, R.id.alarmCancelBtnTimerText));
        assertTrue(secondsLeft > 5 && secondsLeft <= 15);
        // Advances the paused main looper's clock by 5 seconds and runs every task that falls due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(String.valueOf(secondsLeft - 5), text(host, R.id.alarmCancelBtnTimerText));
        // Another 10 seconds brings the total to 15, which is at least the largest start value
        // allowed above, so the lock must have ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(host.activity().findViewById(R.id.alarmCancelBtn).isClickable());
        assertEquals(View.GONE, host.activity().findViewById(R.id.alarmCancelBtnTimerText).getVisibility());

        // The stub's case carries the car's make, plate, colour and a position; only the plate and
        // colour are checked on screen.
        host.stub.processCase(host.deviceId(), "Lada", "A123BC", "White", 55.75, 37.61);
        // The case reaches the app only through this sync, so the panel swap is asserted after it.
        host.sync();
        assertEquals(View.VISIBLE, host.activity().findViewById(R.id.alarmGbrContainer).getVisibility());
        assertEquals(View.GONE, host.activity().findViewById(R.id.alarmIsSentContainer).getVisibility());
        assertEquals("A123BC", text(host, R.id.alarmGbrCarNumberValue));
        assertEquals("White", text(host, R.id.alarmGbrCarColorValue));

        // Set before the fix so that the geocoder lookup this fix triggers returns this line.
        FixedGeocoder.address.setAddressLine(0, "Tverskaya 1, Moscow");
        host.simulateLocation(55.7558, 37.6173);
        host.until("address shown", () -> text(host, R.id.clientAddressText).equals("Tverskaya 1, Moscow"));
    }

    /**
     * The first fix's lookup hangs on the closed latch while the user moves to the profile screen,
     * and a second fix arrives there; releasing the latch lets both lookups finish late, and the
     * profile activity must still be in front afterwards.
     */
    @Test
    public void addressLookupsOutliveTheAlarmScreen() {
        AppHost host = openAlarm();
        // A latch of one replaces the open latch; because the field is static and volatile, the
        // app's geocoder thread sees the new latch.
        FixedGeocoder.open = new CountDownLatch(1);
        host.simulateLocation(55.7558, 37.6173);
        host.tap(R.id.menuButton);
        host.tap(R.id.menuItemProfileSetting);
        host.until("profile", () -> host.activity() instanceof ClientActivity && host.onScreen(1105));
        host.simulateLocation(55.7560, 37.6175);
        // Releases every lookup waiting in getFromLocation at once.
        FixedGeocoder.open.countDown();
        host.settle(1000);
        assertTrue(host.activity() instanceof ClientActivity);
    }

    @Test
    public void specifiedLocationIsSentWithNextSync() {
        AppHost host = openAlarm();
        // The adjust button needs the map's own marker, which needs Play services' renderer.
        host.tap(R.id.alarmAdjustLocationButton);
        // The confirm button stays hidden without the map marker, so the lines below do its part
        // by hand.
        assertEquals(View.GONE, host.activity().findViewById(R.id.alarmConfirmAdjustmentButton).getVisibility());

        // What alarmConfirmAdjustmentButton hands over: the map centre as the specified location.
        ClientLocationService.getInstance().setSpecifiedClientLocation(
                LocationHelper.getInstance().latLngToLocation(new LatLng(55.7601, 37.6202)));
        // The specified location is expected to go out with this sync.
        host.sync();
        // The last entry the stub received is taken as the location from this sync.
        JsonObject sent = host.device().locations.get(host.device().locations.size() - 1);
        assertEquals("Specified", sent.get("Source").getAsString());
        assertEquals(55.7601, sent.get("Latitude").getAsDouble(), 1e-9);
        // The specified location carries the open case's id.
        assertEquals(host.device().openCase.get("CaseId").getAsString(), sent.get("CaseId").getAsString());
        // After the sync the service's location list is empty.
        assertTrue(ClientLocationService.getInstance().getClientLocationList().isEmpty());
    }

    @Test
    public void cancelAlarmReturnsToSosScreen() {
        AppHost host = openAlarm();
        // Fifteen seconds outlasts the cancel lock, so the tap below is accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        host.tap(R.id.alarmCancelBtn);
        // The dialog is looked up by its tag; the question text confirms it is on screen before
        // Yes is clicked.
        DialogFragment dialog = (DialogFragment) host.activity().getSupportFragmentManager().findFragmentByTag("alarm_cancel_dialog_tag");
        assertTrue(AppHost.screenTexts().contains(host.activity().getString(R.string.alarm_cancel_question)));
        dialog.getDialog().findViewById(R.id.yesNoDialogYesBtnWrapper).performClick();
        host.until("SOS screen", () -> host.activity() instanceof SosActivity && host.onScreen(1112));
        // Exactly one cancel-case call reached the stub, and the stub's open case is cleared.
        assertEquals(1, host.count("cancel-case"));
        assertNull(host.device().openCase);
        // The app's own copy of the case is marked disabled as well.
        assertTrue(CaseService.getInstance().getCase().isDisabled());
    }

    /**
     * An activated device on the SOS screen; the SOS button held for 2 s opens an alarm case.
     */
    private static AppHost openAlarm() {
        AppHost host = AppHost.activated();
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is dispatched, with no ACTION_UP, so the button stays pressed while the
        // looper's clock moves 2 seconds.
        host.activity().findViewById(R.id.sosBtn).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        host.until("alarm screen", () -> host.onScreen(1102));
        return host;
    }

    /**
     * findViewById returns null for a missing id, so getText then throws; a view that is not a
     * TextView fails the cast.
     */
    private static String text(AppHost host, int id) {
        return ((TextView) host.activity().findViewById(id)).getText().toString();
    }
}
