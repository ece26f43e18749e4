/*
 * Drives the shared StateService instance directly, without any network. setTimers turns each
 * server timer into milliseconds, and a response without timers falls back to fixed defaults.
 * isSendStateRequestTimedOut compares the fields holding the last response and last failure
 * timestamps.
 */
package com.jalrevio.safebutton.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalrevio.safebutton.model.api.StateResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * StateService: the sync timers from the server (seconds; 0 gives the defaults) and the timeout of
 * the state request.
 */
@RunWith(RobolectricTestRunner.class)
public class StateServiceTest {

    @Test
    public void timersAreSecondsAndZeroGivesDefaults() {
        // The service is a singleton shared by both tests, so each test sets every field its
        // assertions read.
        StateService service = StateService.getInstance();
        StateResponse response = new StateResponse(null);
        response.SyncForegroundTimer = 15;
        response.SyncBackgroundTimer = 45;
        response.PCChildTrackTimer = 600;
        service.setTimers(response);
        assertEquals(15000, service.getSyncForegroundTimer());
        assertEquals(45000, service.getSyncBackgroundTimer());
        assertEquals(600000, service.getPCChildTrackTimer());

        // The assertions fix the defaults at 10 s foreground, 30 s background and 30 minutes for
        // child tracking.
        service.setTimers(new StateResponse(null));
        assertEquals(10000, service.getSyncForegroundTimer());
        assertEquals(30000, service.getSyncBackgroundTimer());
        assertEquals(1800000, service.getPCChildTrackTimer());
    }

    @Test
    public void requestTimesOutFiveMinutesAfterLastResponse() {
        StateService service = StateService.getInstance();
        service.sendStateResponseTimestamp = "03/01/2026 10:00:00";
        // An empty failure timestamp means no failed request, so there is no timeout.
        service.sendStateFailureTimestamp = "";
        assertFalse(service.isSendStateRequestTimedOut());
        // A failure 4 min 59 s after the last response is not yet a timeout; at exactly 5 min it
        // is, so the bound is inclusive.
        service.sendStateFailureTimestamp = "03/01/2026 10:04:59";
        assertFalse(service.isSendStateRequestTimedOut());
        service.sendStateFailureTimestamp = "03/01/2026 10:05:00";
        assertTrue(service.isSendStateRequestTimedOut());
        // Without a response timestamp the check reports no timeout, even though the failure 5
        // minutes later is still set.
        service.sendStateResponseTimestamp = "";
        assertFalse(service.isSendStateRequestTimedOut());
    }
}
