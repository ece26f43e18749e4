/*
 * Calls TimerTaskHelper's private calculateTaskPeriod through reflection under different app
 * states. The first test uses an activated client with server timers, in the foreground, in the
 * background and with an open case. The second uses a client that is not activated, in the
 * foreground and then in the background over repeated calls. The foreground state is changed by
 * replaying SafeButtonApp's activity lifecycle callbacks, and the number of stops is kept so the
 * same activities can be started again.
 */
package com.jalrevio.safebutton.utils.helpers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.jalrevio.safebutton.AppHost;
import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.model.data.Case;
import com.jalrevio.safebutton.service.CaseService;
import com.jalrevio.safebutton.ui.init.InitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/**
 * TimerTaskHelper: the sync period chosen from the client, the case and whether the app is in the
 * foreground.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerTaskHelperTest {

    @Test
    public void activatedClientPeriods() throws Exception {
        AppHost host = AppHost.prepare();
        host.stub.activate(host.deviceId());
        // The timers are in seconds (30, 40 and 60 minutes), so the periods expected below are
        // 1,800,000 and 2,400,000 ms.
        host.stub.setTimers(1800, 2400, 3600);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), InitActivity.class));
        host.until("SOS screen", () -> host.onScreen(1112));
        // The task body is empty because only the computed period is checked.
        TimerTaskHelper helper = new TimerTaskHelper(() -> { });
        assertEquals(1800000, period(helper));
        int started = toBackground();
        assertEquals(2400000, period(helper));

        Case opened = new Case();
        opened.CaseId = "7";
        opened.Status = "Opened";
        // With an opened case the period is 10 s in the background, whatever the server timers
        // are.
        CaseService.getInstance().updateCase(opened, false);
        assertEquals(10000, period(helper));
        // Replaying onActivityStarted once for each stopped activity brings the app back to the
        // foreground; the open case still keeps the period at 10 s.
        for (int i = 0; i < started; i++) {
            SafeButtonApp.getInstance().onActivityStarted(host.activity());
        }
        assertEquals(10000, period(helper));
    }

    @Test
    public void inactiveClientPeriods() throws Exception {
        AppHost host = AppHost.start();
        host.until("activation buttons", () -> host.onScreen(1103));
        // A client that is not activated, in the foreground, gets one hour.
        assertEquals(3600000, period(new TimerTaskHelper(() -> { })));

        toBackground();
        TimerTaskHelper helper = new TimerTaskHelper(() -> { });
        // In the background the first period for this client is five minutes. Later calls on the
        // same helper build on it, so the calls are made in sequence.
        assertEquals(300000, period(helper));
        // Five-minute periods add up to the 30 minutes after which the period is 30 minutes.
        long last = 0;
        for (int i = 0; i < 8; i++) {
            last = period(helper);
        }
        assertEquals(1800000, last);
    }

    /**
     * Reports the started activities stopped, as the platform does when the app goes to the
     * background; returns how many there were.
     */
    private static int toBackground() {
        int stopped = 0;
        // The loop depends only on isAppForeground turning false, which is why onActivityStopped
        // can be given null.
        while (SafeButtonApp.getInstance().isAppForeground()) {
            SafeButtonApp.getInstance().onActivityStopped(null);
            stopped++;
        }
        return stopped;
    }

    private static long period(TimerTaskHelper helper) throws Exception {
        // The method is private, so it is looked up and made accessible on every call. Its long
        // result comes back boxed and is unboxed by the cast.
        Method calculate = TimerTaskHelper.class.getDeclaredMethod("calculateTaskPeriod");
        calculate.setAccessible(true);
        return (long) calculate.invoke(helper);
    }
}
