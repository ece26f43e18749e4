package com.jalrevio.safebutton.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.jalrevio.safebutton.AppHost;
import com.jalrevio.safebutton.database.AppDatabase;
import com.jalrevio.safebutton.model.data.Child;
import com.jalrevio.safebutton.model.data.ChildTracking;
import com.jalrevio.safebutton.model.data.ClientLocation;
import com.jalrevio.safebutton.service.ChildLocationService;
import com.jalrevio.safebutton.ui.init.InitActivity;
import com.jalrevio.safebutton.utils.helpers.TimeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * J28: the children of a sync answer are stored in CHILD, and their tracks, which the next sync
 * asks for, in CHILD_LOCATION.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildrenTest {

    @Test
    public void syncedChildrenAndTracksAreStored() {
        AppHost host = AppHost.prepare();
        host.stub.addChild(host.deviceId(), child("c1", "Anna"));
        host.stub.addChild(host.deviceId(), child("c2", "Boris"));
        // c3 has a null status and is expected to be skipped, which is why only two children are
        // stored.
        host.stub.addChild(host.deviceId(), child("c3", null));
        host.stub.addChildLocation(host.deviceId(), "c1", 55.1, 37.1);
        host.stub.addChildLocation(host.deviceId(), "c1", 55.2, 37.2);
        host.stub.addChildLocation(host.deviceId(), "c2", 55.3, 37.3);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), InitActivity.class));
        host.until("activation buttons", () -> host.onScreen(1103));
        // The tracks are asked for by a later sync than the one that stores the children, so one
        // more sync runs after launch.
        host.sync();

        AppDatabase db = AppDatabase.getDatabase(RuntimeEnvironment.getApplication());
        List<Child> stored = db.childDao().getChildList();
        assertEquals(2, stored.size());
        // Anna comes before Boris, in the order the children were added on the stub.
        assertEquals("Anna", stored.get(0).FirstName);
        assertEquals("Boris", stored.get(1).FirstName);
        // Sets are compared because repeated syncs may store the same point more than once.
        assertEquals(Set.of(55.1, 55.2), latitudes(db, "c1"));
        assertEquals(Set.of(55.3), latitudes(db, "c2"));

        // A point of a track without its latitude is skipped; the rest of the track is stored.
        ChildTracking track = new ChildTracking();
        track.ChildId = "c2";
        // The point without a latitude comes first, so skipping it must not drop the point after
        // it.
        track.ClientLocationHistory = List.of(point(null), point(55.4));
        ChildLocationService.getInstance().updateChildTracking(List.of(track));
        assertEquals(Set.of(55.3, 55.4), latitudes(db, "c2"));
    }

    private static ClientLocation point(Double latitude) {
        ClientLocation point = new ClientLocation();
        point.Latitude = latitude;
        point.Longitude = 37.4;
        point.Timestamp = TimeHelper.getCurrentUTCTimestamp();
        return point;
    }

    /**
     * Each sync that asks for track data stores the history it gets, so a point may be stored
     * more than once.
     */
    private static Set<Double> latitudes(AppDatabase db, String childId) {
        // Collecting into a set folds together duplicate points from repeated syncs.
        return db.childLocationDao().getRoute(childId).stream().map(l -> l.Latitude).collect(Collectors.toSet());
    }

    /**
     * A child as the server keeps it; a null name stands for a child without a status, which the
     * app skips.
     */
    private static Child child(String id, String name) {
        Child child = new Child();
        child.ChildId = id;
        // The status follows from the name: a null name gives a null status.
        child.Status = name == null ? null : "Active";
        child.FirstName = name;
        child.Timestamp = TimeHelper.getCurrentUTCTimestamp();
        child.Latitude = 55.75;
        child.Longitude = 37.61;
        child.LocationTimestamp = TimeHelper.getCurrentUTCTimestamp();
        child.BatteryPercentage = 80;
        return child;
    }
}
