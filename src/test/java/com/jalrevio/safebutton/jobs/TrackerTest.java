/*
 * Turns the tracker on through the UI. The stub marks tracking as available, the menu opens the
 * tracker screen in ClientActivity, and tapping the switch opens the confirm dialog, whose yes
 * button sends update-client. The test then checks the local database row, the request type and
 * the stub's client record, and waits for the dialog to close.
 */
package com.jalrevio.safebutton.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.jalrevio.safebutton.AppHost;
import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.service.ClientService;
import com.jalrevio.safebutton.ui.client.ClientActivity;
import com.jalrevio.safebutton.ui.init.InitActivity;
import com.jalrevio.safebutton.ui.sos.SosActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J20: turning the tracker on, confirmed in TrackerConfirmDialog, is sent and stored.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    @Test
    public void trackerIsTurnedOn() {
        AppHost host = AppHost.prepare();
        host.stub.activate(host.deviceId());
        host.device().client.addProperty("IsTrackingAvailable", true);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), InitActivity.class));
        host.until("SOS screen", () -> host.activity() instanceof SosActivity && host.onScreen(1112));

        host.tap(R.id.menuItemTrackerWrap);
        host.until("tracker", () -> host.activity() instanceof ClientActivity && host.onScreen(1114));
        assertFalse(((android.widget.Checkable) host.activity().findViewById(R.id.trackerStateSwitch)).isChecked());
        host.tap(R.id.trackerStateSwitch);
        host.until("confirm dialog", () -> dialog(host) != null);
        // Tapping the switch alone must send no update-client; only the confirmation does.
        assertEquals(0, host.count("update-client"));
        dialog(host).getDialog().findViewById(R.id.yesNoDialogYesBtnWrapper).performClick();
        // Waits on the row read through the DAO, so the change must reach the database, not just
        // memory.
        host.until("tracker stored", () -> ClientService.getInstance().getClientDao().getClient().IsTrackable);
        assertEquals("Tracker", host.stub.lastRequest("update-client").get("RequestType").getAsString());
        assertTrue(host.device().client.get("IsTrackable").getAsBoolean());
        host.until("dialog closed", () -> dialog(host) == null);
    }

    private static DialogFragment dialog(AppHost host) {
        // Finds the dialog by its fragment tag, returning null when it is not shown, which the
        // final wait relies on.
        return (DialogFragment) host.activity().getSupportFragmentManager().findFragmentByTag("tracker_confirm_dialog_tag");
    }
}
