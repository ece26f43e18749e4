/*
 * Checks that device fixes reach ClientLocationService and become stored rows only after the
 * server marks the client trackable, and that the next sync sends those rows in order and empties
 * the list. A second test denies the location permissions, walks through the permission dialog and
 * the permission results, and then turns GPS off to bring up the GPS dialog. The permission
 * results are delivered to the activity by hand, and each one is checked against the shadow
 * location manager's GPS requests.
 */
package com.jalrevio.safebutton.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.jalrevio.safebutton.AppHost;
import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.model.data.ClientLocation;
import com.jalrevio.safebutton.service.ClientLocationService;
import com.jalrevio.safebutton.ui.init.InitActivity;
import com.jalrevio.safebutton.ui.sos.SosActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * J14: device fixes reach ClientLocationService, are saved while the client is trackable and are
 * sent with the next sync; the location-permission and GPS-off dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTrackingTest {

    /**
     * The first fix comes before tracking is enabled, so it must update the current location but
     * add no row.
     */
    @Test
    public void trackableClientsFixesAreSentWithNextSync() {
        AppHost host = AppHost.activated();
        host.simulateLocation(55.7500, 37.6100);
        host.until("first fix", () -> ClientLocationService.getInstance().getCurrentLocation() != null);
        assertTrue(ClientLocationService.getInstance().getClientLocationList().isEmpty());

        // These flags are set on the stub's client record and reach the app with the next sync;
        // only fixes after that sync are stored.
        host.device().client.addProperty("IsTrackingAvailable", true);
        host.device().client.addProperty("IsTrackable", true);
        host.sync();
        host.simulateLocation(55.7510, 37.6100);
        host.simulateLocation(55.7520, 37.6100);
        // Each of the two fixes after the sync adds one row.
        host.until("two rows", () -> ClientLocationService.getInstance().getClientLocationList().size() == 2);
        ClientLocation row = ClientLocationService.getInstance().getClientLocationList().get(1);
        // With no case open, the row's CaseId is "-1" and its Source is GPS.
        assertEquals("-1", row.CaseId);
        assertEquals("GPS", row.Source);

        host.sync();
        List<JsonObject> sent = host.device().locations;
        // Only the two stored rows go out, oldest first; the fix from before tracking is not among
        // them.
        assertEquals(2, sent.size());
        assertEquals(55.7510, sent.get(0).get("Latitude").getAsDouble(), 1e-9);
        assertEquals(55.7520, sent.get(1).get("Latitude").getAsDouble(), 1e-9);
        assertTrue(ClientLocationService.getInstance().getClientLocationList().isEmpty());
    }

    @Test
    public void permissionAndGpsDialogsLeadToTracking() {
        AppHost host = AppHost.prepare();
        // Both location permissions are denied before launch, so the SOS screen comes up without
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        host.stub.activate(host.deviceId());
        host.launch(new Intent(RuntimeEnvironment.getApplication(), InitActivity.class));
        host.until("SOS screen", () -> host.activity() instanceof SosActivity && host.onScreen(1112));

        // The call permission asked before is not asked again with the location.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        host.tap(R.id.sosBtnPhoneCallBtn);
        host.yes("location_permisssion_dialog_tag");
        String[] asked = shadowOf(host.activity()).getLastRequestedPermission().requestedPermissions;
        // The request holds exactly the two location permissions, fine first; the call permission
        // is absent.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), Arrays.asList(asked));
        // Only the coarse location granted: no tracking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The result is passed in by hand with request code 303; with fine denied and coarse
        // granted, no GPS request may be registered.
        host.activity().onRequestPermissionsResult(303, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(locationManager().getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // With both permissions granted the same code leads to tracking, which the next fix
        // confirms.
        host.activity().onRequestPermissionsResult(303, asked, granted);
        host.simulateLocation(55.7500, 37.6100);
        host.until("fix received", () -> ClientLocationService.getInstance().getCurrentLocation() != null);

        // With the GPS provider off, running the looper must bring up the GPS dialog; Yes on it
        // leads to the location source settings.
        locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        host.pump();
        host.yes("gps_dialog_tag");
        // The last entry of host.external must carry the location source settings action.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, host.external.get(host.external.size() - 1).getAction());
    }

    /**
     * The shadow of the application's location manager, which lets the test read requests and
     * switch providers.
     */
    private static org.robolectric.shadows.ShadowLocationManager locationManager() {
        return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

}
