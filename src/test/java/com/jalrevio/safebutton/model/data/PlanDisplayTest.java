package com.jalrevio.safebutton.model.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Plan's expiry display: the server's date, or the expired text when there is none.
 */
public class PlanDisplayTest {

    @Test
    public void expirationDate() {
        Plan plan = new Plan();
        plan.ExpirationDate = "12/31/2030";
        assertEquals("12/31/2030", plan.getExpirationDate());
        // An empty date gives the fixed expired text instead of a blank.
        plan.ExpirationDate = "";
        assertEquals("Истек", plan.getExpirationDate());
    }
}
