/*
 * Sets up an activated device whose stub serves a plan with two tariff options. One test checks
 * that the plan screen shows the plan's name, expiry date, option rows and description dialog. The
 * other leaves the screen before the plan request is answered and checks that the app stays on the
 * SOS screen. withPlan does all the stub setup before launching InitActivity, and option and text
 * are small builders and readers that both tests share.
 */
package com.jalrevio.safebutton.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jalrevio.safebutton.AppHost;
import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.model.api.custom.PlanTariffOption;
import com.jalrevio.safebutton.model.data.Plan;
import com.jalrevio.safebutton.ui.client.ClientActivity;
import com.jalrevio.safebutton.ui.init.InitActivity;
import com.jalrevio.safebutton.ui.sos.SosActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * J19: the plan screen shows the server's plan with its options and description.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {

    @Test
    public void planIsShown() {
        AppHost host = withPlan();

        host.tap(R.id.menuItemPlan);
        // The wait also requires the plan name, because the screen can be current before the
        // server's plan has been filled in.
        host.until("plan", () -> host.activity() instanceof ClientActivity && host.onScreen(1115)
                && text(host.activity().findViewById(R.id.planName)).equals("Family"));
        // The expiry appears exactly as the server sent it, 12/31/2030.
        assertEquals("12/31/2030", text(host.activity().findViewById(R.id.planExpire)));
        ViewGroup options = host.activity().findViewById(R.id.lltTariffOptions);
        // The screen adds one row per tariff option in list order: Lawyer with count 3 first, Tow
        // truck second.
        assertEquals(2, options.getChildCount());
        assertEquals("Lawyer", text(options.getChildAt(0).findViewById(R.id.optionTitle)));
        assertEquals("3", text(options.getChildAt(0).findViewById(R.id.optionCount)));
        assertEquals("Tow truck", text(options.getChildAt(1).findViewById(R.id.optionTitle)));

        host.tap(R.id.planDescriptionImg);
        // The description dialog is added after the tap, so it is polled by tag before being read.
        host.until("description", () -> host.activity().getSupportFragmentManager().findFragmentByTag("plan_description_dialog_tag") != null);
        DialogFragment description = (DialogFragment) host.activity().getSupportFragmentManager().findFragmentByTag("plan_description_dialog_tag");
        assertEquals("Two cars, one lawyer", text(description.getDialog().findViewById(R.id.okDialogBodyTextView)));
    }

    @Test
    public void leavingBeforeThePlanArrives() {
        AppHost host = withPlan();
        // The stand-in answers only once the plan screen is left.
        synchronized (host.stub) {
            // Holding the stub's monitor keeps its answer back while the plan screen is opened and
            // then left through the home button.
            host.tap(R.id.menuItemPlan);
            host.until("plan", () -> host.activity() instanceof ClientActivity && host.onScreen(1115));
            host.tap(R.id.homeBtnWrapper);
            host.until("SOS screen again", () -> host.activity() instanceof SosActivity);
        }
        // Once the monitor is released, the single get-plan request is answered after the plan
        // screen is already gone.
        host.until("plan answered", () -> host.count("get-plan") == 1);
        // The extra time lets the late answer be handled, and the SOS screen must still be the
        // current one afterwards.
        host.settle(300);
        assertTrue(host.onScreen(1112));
    }

    /**
     * An activated device whose plan has two options, on the SOS screen.
     */
    private static AppHost withPlan() {
        AppHost host = AppHost.prepare();
        host.stub.activate(host.deviceId());
        // The flag goes on the synced client record, alongside the plan the stub serves for this
        // device.
        host.device().client.addProperty("IsPlanAvailable", true);
        Plan plan = new Plan();
        plan.Id = 3;
        plan.Name = "Family";
        plan.Description = "Two cars, one lawyer";
        plan.PlanUrl = "https://plan.example/extend";
        plan.ExpirationDate = "12/31/2030";
        plan.Prolongation = true;
        plan.TariffOptions = new ArrayList<>();
        plan.TariffOptions.add(option("LegalConsultation", "Lawyer", 3));
        plan.TariffOptions.add(option("TowTruck", "Tow truck", 1));
        host.stub.setPlan(host.deviceId(), plan);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), InitActivity.class));
        host.until("SOS screen", () -> host.activity() instanceof SosActivity && host.onScreen(1112));
        return host;
    }

    private static PlanTariffOption option(String type, String name, int count) {
        PlanTariffOption option = new PlanTariffOption();
        option.Type = type;
        option.Name = name;
        option.Url = "https://plan.example/" + type;
        option.Count = count;
        return option;
    }

    private static String text(Object view) {
        // The view is cast to TextView, so passing any other view fails with a ClassCastException.
        return ((TextView) view).getText().toString();
    }
}
