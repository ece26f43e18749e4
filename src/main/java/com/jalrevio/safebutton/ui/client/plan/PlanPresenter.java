/*
 * Loads the plan through ApiController and passes it to the view. It also turns URLs into
 * ACTION_VIEW intents for the view to start, and builds a DescriptionDialog for a plan
 * description, registering itself as that dialog's listener.
 */
package com.jalrevio.safebutton.ui.client.plan;

import android.content.Intent;
import android.net.Uri;

import com.jalrevio.safebutton.api.ApiController;
import com.jalrevio.safebutton.base.BaseDialog;
import com.jalrevio.safebutton.model.api.PlanRequest;
import com.jalrevio.safebutton.model.data.Plan;
import com.jalrevio.safebutton.ui.dialog.OkDialog;

/**
 *  Presenter for plan page
 */
public class PlanPresenter implements PlanContract.Presenter, ApiController.PlanInterface,  OkDialog.SBOkDialogInterface {

    private PlanContract.View view;
    public BaseDialog sbDialog;

    public PlanPresenter(PlanContract.View view) {
        this.view = view;
    }

    @Override
    public void callRequestPlan() {
        ApiController.getInstance().getPlan(this, new PlanRequest());
    }

    @Override
    public void onPlanRequestResult(Plan data) {
        view.initPlan(data);
    }


    @Override
    public void redirect(String url) {
        // Uri.parse throws on a null url, so plan and option URLs must be set.
        view.startIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
    
    @Override
    public void callPlanDescriptionClick(String body) {
        // A new dialog is made on each click and kept in sbDialog; passing this satisfies the
        // SBOkDialogInterface cast in DescriptionDialog.setListener.
        sbDialog = new DescriptionDialog();
        sbDialog.setBodyText(body);
        sbDialog.setSBTag("plan_description_dialog_tag");
        sbDialog.setListener(this);
        view.showDialog(sbDialog);
    }

    /**
     * None of the dialog callbacks take any action.
     */
    @Override
    public void onDialogOpened() {

    }

    @Override
    public void onDialogClosed() {

    }

    @Override
    public void onConfirmClick() {

    }

    @Override
    public void onDialogOkBtnClick() {

    }
}
