/*
 * Tests Case's status predicates with mixed letter case. It also tests the timestamp getTimestamp
 * reports: the stored one while the case is active, the current UTC time otherwise.
 */
package com.jalrevio.safebutton.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalrevio.safebutton.utils.helpers.TimeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Case: the status checks (any letter case) and the timestamp a case reports to the sync.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseTest {

    @Test
    public void statusChecks() {
        assertTrue(withStatus("disabled").isDisabled());
        // A disabled case is neither opened nor processing, and a closed case below is neither
        // active nor disabled.
        assertFalse(withStatus("Disabled").isOpenedOrProcessing());
        assertTrue(withStatus("OPENED").isOpened());
        assertTrue(withStatus("Opened").isOpenedOrProcessing());
        assertTrue(withStatus("processing").isOpenedOrProcessing());
        assertFalse(withStatus("Closed").isOpenedOrProcessing());
        assertFalse(withStatus("Closed").isDisabled());
    }

    @Test
    public void onlyAnActiveCaseKeepsItsTimestamp() {
        Case opened = withStatus("Processing");
        opened.Timestamp = "03/01/2026 10:00:00";
        assertEquals("03/01/2026 10:00:00", opened.getTimestamp());

        Case disabled = withStatus("Disabled");
        disabled.Timestamp = "03/01/2026 10:00:00";
        long now = TimeHelper.stringToLong(TimeHelper.getCurrentUTCTimestamp());
        // The 2000 ms tolerance covers the time between reading now and calling getTimestamp.
        assertEquals(now, TimeHelper.stringToLong(disabled.getTimestamp()), 2000);
        // A case without a status is copied for the sync with the current time too.
        assertEquals(now, TimeHelper.stringToLong(new Case(new Case()).Timestamp), 2000);
    }

    /**
     * Builds a Case with only Status set, so each check depends on the status alone.
     */
    private static Case withStatus(String status) {
        Case sbCase = new Case();
        sbCase.Status = status;
        return sbCase;
    }
}
