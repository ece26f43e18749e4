package com.jalrevio.safebutton.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.jalrevio.safebutton.AppHost;
import com.jalrevio.safebutton.model.api.StateResponse;
import com.jalrevio.safebutton.model.data.Case;
import com.jalrevio.safebutton.model.data.ClientLocation;
import com.jalrevio.safebutton.utils.helpers.LocationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * ClientLocationService.setCurrentLocation's save rule: which fixes become CLIENT_LOCATION rows,
 * with which case id and source.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientLocationServiceTest {

    /**
     * Fixes are saved only while the client is trackable or a case is open. The distances follow
     * from about 111 km per degree of latitude, with longitude fixed at 37.6.
     */
    @Test
    public void fixesAreSavedWhileTrackableOrCaseOpen() {
        AppHost host = AppHost.activated();
        ClientLocationService locations = ClientLocationService.getInstance();

        // Neither trackable nor in a case: nothing saved.
        locations.setCurrentLocation(at(55.7500));
        assertEquals(0, locations.getClientLocationList().size());

        // Both flags are set on the stub's client and synced in, so the app sees the device as
        // trackable.
        host.device().client.addProperty("IsTrackingAvailable", true);
        host.device().client.addProperty("IsTrackable", true);
        host.sync();
        // Trackable: a move of more than 3 m is saved, a smaller one is not.
        locations.setCurrentLocation(at(55.7510));
        // This fix is 0.00001° (about 1.1 m) from the one saved just before, which is under the 3
        // m threshold.
        locations.setCurrentLocation(at(55.75101));
        List<ClientLocation> rows = locations.getClientLocationList();
        assertEquals(1, rows.size());
        // Outside a case the case id is "-1".
        assertEquals("-1", rows.get(0).CaseId);
        assertEquals("GPS", rows.get(0).Source);
        // The fix still names the GPS provider, yet the source becomes "Network", so the source
        // follows whether GPS is enabled, not the fix's own provider.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setCurrentLocation(at(55.7520));
        assertEquals("Network", locations.getClientLocationList().get(1).Source);

        // In a case: even an unchanged fix is saved, with the case id.
        StateResponse answer = new StateResponse(null);
        answer.Case = new Case();
        answer.Case.CaseId = "7";
        answer.Case.Status = "Opened";
        CaseService.getInstance().updateCase(answer);
        // This is the same latitude as the last saved fix, a move of 0 m.
        locations.setCurrentLocation(at(55.7520));
        assertEquals(3, locations.getClientLocationList().size());
        assertEquals("7", locations.getClientLocationList().get(2).CaseId);

        // A specified location is saved once; device fixes are then no longer saved.
        locations.setSpecifiedClientLocation(LocationHelper.getInstance().latLngToLocation(
                new com.google.android.gms.maps.model.LatLng(55.7600, 37.6)));
        // This is about 1.1 km from the specified point, yet it is not saved: the count goes from
        // 3 to 4 only through the specified row.
        locations.setCurrentLocation(at(55.7700));
        rows = locations.getClientLocationList();
        assertEquals(4, rows.size());
        assertEquals("Specified", rows.get(3).Source);
        assertEquals("7", rows.get(3).CaseId);
    }

    private static Location at(double latitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(37.6);
        return location;
    }
}
