/*
 * Checks Client's activation predicates and canBeTracked, starting each case from a fully
 * trackable client of type Client and changing one field.
 */
package com.jalrevio.safebutton.model.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Client: the activation status checks and when a client can be tracked.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientTest {

    @Test
    public void activationStatus() {
        Client client = trackable();
        // Lower-case "activated" still counts, so the status comparison ignores letter case.
        client.Status = "activated";
        assertTrue(client.isActivated());
        assertFalse(client.isNotActivated());
        client.Status = "NotActivated";
        assertFalse(client.isActivated());
        assertTrue(client.isNotActivated());
    }

    @Test
    public void trackedOnlyWhenEveryFlagAllowsOrParentTracksChild() {
        assertTrue(trackable().canBeTracked());
        Client client = trackable();
        client.IsTrackable = false;
        assertFalse(client.canBeTracked());
        client = trackable();
        client.IsTrackingAvailable = false;
        assertFalse(client.canBeTracked());
        client = trackable();
        client.IsRegistrationCompleted = false;
        assertFalse(client.canBeTracked());
        client = trackable();
        client.IsServicesExpired = true;
        assertFalse(client.canBeTracked());

        // The client still has IsServicesExpired set to true here. These lines show that a Child
        // whose parent tracking is On or pending can be tracked even so.
        client.Type = "Child";
        client.IsTrackableByParent = "On";
        assertTrue(client.canBeTracked());
        client.IsTrackableByParent = "pending";
        assertTrue(client.canBeTracked());
        client.IsTrackableByParent = "Off";
        assertFalse(client.canBeTracked());
        // A parent setting of On counts for nothing when the type is Client.
        client.Type = "Client";
        client.IsTrackableByParent = "On";
        assertFalse(client.canBeTracked());
    }

    /**
     * Every flag allows tracking and parent tracking is Off, so canBeTracked holds through the
     * client's own flags alone.
     */
    private static Client trackable() {
        Client client = new Client();
        client.Status = "Activated";
        client.Type = "Client";
        client.IsTrackable = true;
        client.IsTrackingAvailable = true;
        client.IsRegistrationCompleted = true;
        client.IsServicesExpired = false;
        client.IsTrackableByParent = "Off";
        return client;
    }
}
