/*
 * One tariff option of a plan, whose getImage maps its Type string to a drawable resource id for
 * display.
 */
package com.jalrevio.safebutton.model.api.custom;

import com.jalrevio.safebutton.R;

public class PlanTariffOption {

    public String Type;
    public String Name;
    public String Url;
    public Integer Count;
    public boolean Prolongation;

    public Integer getImage() {
        // The match is case-sensitive; a null Type throws NullPointerException, and any unknown
        // type returns 0, which is not a valid resource id.
        switch (Type) {
            case "LegalConsultation":
                return R.drawable.plan_option_legal;
            case "InformationConsultation":
                return R.drawable.plan_option_info;
            case "TowTruck":
                return R.drawable.plan_option_sos;
            default:
                return 0;
        }
    }

}
