/*
 * Splits the plan screen into a view that renders a Plan, shows dialogs and starts intents, and a
 * presenter that loads the plan, opens URLs and opens the description.
 */
package com.jalrevio.safebutton.ui.client.plan;

import android.content.Intent;

import com.jalrevio.safebutton.base.BaseDialog;
import com.jalrevio.safebutton.model.data.Plan;

/**
 *  Base contract for plan page
 */
public class PlanContract {
    interface View {
        void initPlan(Plan data);
        void showDialog(BaseDialog dialog);
        void startIntent(Intent intent);
    }

    interface Presenter {
        void callRequestPlan();
        void redirect(String url);
        void callPlanDescriptionClick(String body);
    }
}
