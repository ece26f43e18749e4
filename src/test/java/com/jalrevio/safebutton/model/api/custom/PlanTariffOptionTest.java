/*
 * Checks the icon resource getImage gives for each option type, changing Type on one instance
 * between calls.
 */
package com.jalrevio.safebutton.model.api.custom;

import static org.junit.Assert.assertEquals;

import com.jalrevio.safebutton.R;

import org.junit.Test;

/**
 * PlanTariffOption's icon by option type; unknown types keep the layout's icon.
 */
public class PlanTariffOptionTest {

    @Test
    public void iconByType() {
        PlanTariffOption option = new PlanTariffOption();
        option.Type = "LegalConsultation";
        // The cast makes assertEquals compare int values.
        assertEquals(R.drawable.plan_option_legal, (int) option.getImage());
        option.Type = "InformationConsultation";
        assertEquals(R.drawable.plan_option_info, (int) option.getImage());
        option.Type = "TowTruck";
        assertEquals(R.drawable.plan_option_sos, (int) option.getImage());
        option.Type = "Insurance";
        assertEquals(0, (int) option.getImage());
    }
}
