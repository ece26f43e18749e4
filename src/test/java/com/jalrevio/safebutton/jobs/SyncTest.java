package com.jalrevio.safebutton.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrevio.safebutton.AppHost;
import com.jalrevio.safebutton.service.ClientLocationService;
import com.jalrevio.safebutton.service.ClientService;
import com.jalrevio.safebutton.service.StateService;
import com.jalrevio.safebutton.ui.init.InitActivity;
import com.jalrevio.safebutton.ui.sos.SosActivity;
import com.jalrevio.safebutton.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * J2: a sync pass sends the state, applies the answer and deletes the confirmed locations; failing
 * passes past the timeout show the technical-info dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Test
    public void passSendsStateAppliesAnswerAndDeletesConfirmedLocations() {
        AppHost host = activatedOnSosScreen(true);
        host.simulateLocation(55.7500, 37.6100);
        host.simulateLocation(55.7600, 37.6200);
        // Both fixes stay stored locally until a sync pass confirms them.
        assertEquals(2, ClientLocationService.getInstance().getClientLocationList().size());

        // Changed on the device record, so the name can reach the app only through the sync
        // answer.
        host.device().client.addProperty("FirstName", "Anna");
        host.sync();

        JsonObject sent = host.stub.lastRequest("sync-state");
        assertTrue(sent.has("Client") && sent.has("Case") && sent.has("ChatHistoryTimestamp") && sent.has("ChildList"));
        JsonArray locations = sent.getAsJsonArray("ClientLocation");
        // Both locations go in one pass, in the order recorded: index 1 is the second fix, at
        // 55.76.
        assertEquals(2, locations.size());
        assertEquals(55.76, locations.get(1).getAsJsonObject().get("Latitude").getAsDouble(), 1e-6);
        assertEquals("Anna", ClientService.getInstance().getClient().FirstName);
        // The answer confirmed both locations, so none is left to send.
        assertTrue(ClientLocationService.getInstance().getClientLocationList().isEmpty());
    }

    @Test
    public void failuresPastTimeoutShowTechnicalInfo() {
        AppHost host = activatedOnSosScreen(false);
        // The server's answers stop being readable; its last good answer came six minutes ago.
        host.device().client.addProperty("RowId", "broken");
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // 360000 ms is 6 minutes before now, written in UTC with the pattern above.
        StateService.getInstance().sendStateResponseTimestamp = format.format(new Date(System.currentTimeMillis() - 360000));

        host.sync();
        // One failing pass is not enough for the dialog. The second one brings it.
        assertNull(host.dialog(Constants.TECHNICAL_INFO_DIALOG_TAG));
        host.sync();
        assertNotNull(host.dialog(Constants.TECHNICAL_INFO_DIALOG_TAG));
    }

    private static AppHost activatedOnSosScreen(boolean trackable) {
        AppHost host = AppHost.prepare();
        host.stub.activate(host.deviceId());
        // Both flags follow the argument together, so false turns tracking off from either side.
        host.device().client.addProperty("IsTrackable", trackable);
        host.device().client.addProperty("IsTrackingAvailable", trackable);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), InitActivity.class));
        host.until("SOS screen", () -> host.activity() instanceof SosActivity && host.onScreen(1112));
        // The first pass set the timer before any answer (10 s); the next one sets the stand-in's
        // hour, and that restart runs one more pass at once. After these, a sync is one pass.
        int before = host.count("sync-state");
        host.sync();
        // before + 2 is the pass this sync started plus the one the timer restart runs at once.
        host.until("the restarted timer's pass", () -> host.count("sync-state") == before + 2);
        // Lets the last answer be applied, so the caller starts from a quiet app.
        host.settle(300);
        return host;
    }

}
