package com.jalrevio.safebutton.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.jalrevio.safebutton.AppHost;
import com.jalrevio.safebutton.model.data.Child;
import com.jalrevio.safebutton.utils.helpers.TimeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * ChildService.updateChildInfo's rules for the children of a sync: new ones stored with a free
 * marker colour, changes taken only with a newer timestamp, missing ones removed and their colour
 * freed.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildServiceTest {

    @Test
    public void syncAddsChangesAndRemovesChildren() {
        AppHost host = AppHost.start();
        // Waiting for the first screen lets the start finish before the children are changed.
        host.until("activation buttons", () -> host.onScreen(1103));
        ChildService service = ChildService.getInstance();

        service.updateChildInfo(List.of(child("c1", "Anna", 0), child("c2", "Boris", 0)));
        // These are Float boxes, which the asserts below compare with equals.
        Float anna = service.getChildById("c1").MarkerColor;
        Float boris = service.getChildById("c2").MarkerColor;
        assertNotEquals(anna, boris);

        // An older answer changes nothing; a newer one renames.
        service.updateChildInfo(List.of(child("c1", "Old", -2), child("c2", "Boris", 0)));
        assertEquals("Anna", service.getChildById("c1").FirstName);
        service.updateChildInfo(List.of(child("c1", "Anya", 2), child("c2", "Boris", 0)));
        assertEquals("Anya", service.getChildById("c1").FirstName);
        // A rename keeps the child's colour.
        assertEquals(anna, service.getChildById("c1").MarkerColor);

        // A child missing from the answer is removed and its colour goes to the next new child.
        service.updateChildInfo(List.of(child("c1", "Anya", 2), child("c3", "Vera", 0)));
        assertNull(service.getChildById("c2"));
        // The colour freed by c2 is the one c3 gets.
        assertEquals(boris, service.getChildById("c3").MarkerColor);
        assertEquals(2, service.getChildList().size());

        // No list at all removes every child, and their colours are free again.
        service.updateChildInfo(null);
        assertEquals(0, service.getChildList().size());
        service.updateChildInfo(List.of(child("c4", "Gleb", 0)));
        // With every colour free again, the next new child gets the first one handed out, c1's.
        assertEquals(anna, service.getChildById("c4").MarkerColor);
    }

    /**
     * A child as a sync gives it, with a timestamp the given seconds from now.
     */
    private static Child child(String id, String name, int seconds) {
        Child child = new Child();
        child.ChildId = id;
        child.Status = "Active";
        child.FirstName = name;
        // 1000L keeps the product a long. For example, seconds 2 gives now + 2000 ms.
        child.Timestamp = TimeHelper.getTimestampLessOn(System.currentTimeMillis() + seconds * 1000L, 0);
        child.LocationTimestamp = child.Timestamp;
        child.Latitude = 55.75;
        child.Longitude = 37.61;
        child.BatteryPercentage = 50;
        return child;
    }
}
