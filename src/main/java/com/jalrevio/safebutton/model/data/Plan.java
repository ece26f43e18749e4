/*
 * Plan with its tariff options, whose getExpirationDate falls back to a fixed label when the date
 * string is empty.
 */
package com.jalrevio.safebutton.model.data;

import com.jalrevio.safebutton.model.api.custom.PlanTariffOption;

import java.util.ArrayList;

public class Plan {

    public Integer Id;
    public String Name;
    public String Description;
    public String PlanUrl;
    public String ExpirationDate;
    public boolean Prolongation;
    public ArrayList<PlanTariffOption> TariffOptions;

    public Plan() {

    }

    public String getExpirationDate() {
        // ExpirationDate must be non-null; only an empty string selects the fixed fallback label.
        return ExpirationDate.length() > 0 ? ExpirationDate : "Истек";
    }

}
