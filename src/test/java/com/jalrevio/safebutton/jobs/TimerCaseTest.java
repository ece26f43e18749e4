/*
 * Runs a timer case from the SOS screen. The test opens the timer screen, adjusts and approves a
 * value, and reads the request the stub received. It then reads the countdown fields on the alarm
 * screen, advancing the main looper to move the countdown on. A second test enters a value too
 * large for an int and checks that nothing is sent.
 */
package com.jalrevio.safebutton.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrevio.safebutton.AppHost;
import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.service.CaseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * J8: a timer case from the timer screen (1113) opens the alarm screen with the countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerCaseTest {

    @Test
    public void timerCaseShowsCountdown() {
        AppHost host = AppHost.activated();

        host.tap(R.id.sosBtnTimerBtn);
        host.until("timer screen", () -> host.onScreen(1113));
        host.tap(R.id.timerMoreTimeBtn);
        host.tap(R.id.timerMoreTimeBtn);
        host.tap(R.id.timerLessTimeBtn);
        // Two increases and one decrease leave 6, the value later sent as TimerInMinutes.
        assertEquals("6", text(host, R.id.timerValueEditText));
        host.tap(R.id.timerApproveBtn);
        host.until("alarm screen", () -> host.onScreen(1102));

        JsonObject sent = host.stub.lastRequest("activate-case").getAsJsonObject("Case");
        assertEquals("Timer", sent.get("Type").getAsString());
        assertEquals(6, sent.get("TimerInMinutes").getAsInt());
        assertTrue(CaseService.getInstance().getCase().isOpened());
        assertEquals(View.VISIBLE, host.activity().findViewById(R.id.alarmTimerTickContainer).getVisibility());
        // A 6-minute timer already reads 00:05:59. Idling the main looper 60 s takes exactly one
        // minute off, giving 00:04:59.
        assertEquals("00:05:59", countdown(host));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("00:04:59", countdown(host));
    }

    @Test
    public void numberBeyondIntRangeSendsNoCase() {
        AppHost host = AppHost.activated();
        host.tap(R.id.sosBtnTimerBtn);
        host.until("timer screen", () -> host.onScreen(1113));
        ((EditText) host.activity().findViewById(R.id.timerValueEditText)).setText("99999999999");
        host.tap(R.id.timerApproveBtn);
        host.settle(300);
        assertEquals(0, host.count("activate-case"));
        assertTrue(host.onScreen(1113));
    }

    /**
     * Joins the hours, minutes and seconds views with colons into the HH:MM:SS form compared
     * above.
     */
    private static String countdown(AppHost host) {
        return text(host, R.id.alarmPendingTimerHoursValue) + ":" + text(host, R.id.alarmPendingTimerMinutesValue)
                + ":" + text(host, R.id.alarmPendingTimerSecondsValue);
    }

    private static String text(AppHost host, int id) {
        return ((TextView) host.activity().findViewById(id)).getText().toString();
    }
}
