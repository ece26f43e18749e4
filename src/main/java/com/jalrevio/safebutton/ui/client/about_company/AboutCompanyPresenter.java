/*
 * Turns the fragment's clicks into view intents, a dial request and a logout flow. Site links
 * become ACTION_VIEW intents that are passed back to the view. Logout shows a LogoutConfirmDialog
 * with this presenter as listener. Yes sends the logout request through ApiController with this
 * presenter as callback. A success result closes the dialog and starts an immediate sync.
 * sbDialogFragment holds the open dialog from showing until closing.
 */
package com.jalrevio.safebutton.ui.client.about_company;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalrevio.safebutton.api.ApiController;
import com.jalrevio.safebutton.base.BaseDialog;
import com.jalrevio.safebutton.model.api.LogoutClientResponse;
import com.jalrevio.safebutton.service.ReactiveService;
import com.jalrevio.safebutton.ui.dialog.YesNoDialog;
import com.jalrevio.safebutton.utils.Constants;
import com.jalrevio.safebutton.utils.SyncService;
import com.jalrevio.safebutton.utils.helpers.LanguageHelper;

/*------------------------------------------------------
    |  AboutCompanyPresenter
    |
    |  Purpose: Handles AboutCompanyFragment actions: site links, phone call and logout.
    |
    *-----------------------------------------------------*/

public class AboutCompanyPresenter implements AboutCompanyContract.Presenter, YesNoDialog.SBYesNoDialogInterface, ApiController.LogoutClientInterface {
    /**
     * Given by the constructor; every UI action goes through it.
     */
    private AboutCompanyContract.View view;
    /**
     * Set by callShowLogoutDialog and cleared by closeSBDialog.
     */
    private BaseDialog sbDialogFragment;

    public AboutCompanyPresenter(AboutCompanyContract.View view) {
        this.view = view;
    }


    //----------------------------------------------------------------------------------------------
    // AboutCompanyContract.Presenter
    //----------------------------------------------------------------------------------------------

    @Override
    public void callOpenSite() {
        String languageCode = LanguageHelper.getLanguage();
        String url = "";

        // Only "ru" or "en" set a URL; any other code, such as "de", leaves url empty and no
        // intent starts.
        if (languageCode.equalsIgnoreCase("ru") || languageCode.equalsIgnoreCase("en")) {
            url = "https://www.company.example/";
        }
        if (!TextUtils.isEmpty(url)) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            view.startIntent(i);
        }
    }

    @Override
    public void callOpenPrivacySite() {
        final String url = "https://company.example/privacy";
        if (!TextUtils.isEmpty(url)) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            view.startIntent(i);
        }
    }

    @Override
    public void callPhoneCallClick() {
        // The fragment's makePhoneCall drops this when no activity is attached.
        view.makePhoneCall(Uri.parse("tel:8 (555) 0100000"));
    }

    @Override
    public void callOpenReactiveSite() {
        // Reached only from the site view, which the fragment shows when reactive data exists.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ReactiveService.getReactive().Website));
        view.startIntent(intent);
    }

    @Override
    public void callShowLogoutDialog() {
        // Each call makes a new dialog and replaces any earlier reference.
        sbDialogFragment = new LogoutConfirmDialog();
        sbDialogFragment.setListener(this);
        sbDialogFragment.setSBTag("lougout_confirm_dialog_tag");
        view.showDialog(sbDialogFragment);
    }

    @Override
    public void onYesBtnClick() {
        // The dialog stays open while the request runs; the reply arrives in onLogoutClientResult.
        ApiController.getInstance().logoutClient(this);
    }

    @Override
    public void onNoBtnClick() {
        // No closes the dialog and clears the reference.
        closeSBDialog();
    }


    //----------------------------------------------------------------------------------------------
    // ApiController.LogoutClientInterface
    //----------------------------------------------------------------------------------------------


    @Override
    public void onLogoutClientResult(LogoutClientResponse response) {
        // Only SUCCESS_RESULT counts as success; on any other code the dialog stays open and no
        // sync runs.
        if (response.ErrorCode == Constants.SUCCESS_RESULT) {
            closeSBDialog();
            SyncService.getInstance().callImmediateSync();
        }
    }


    //----------------------------------------------------------------------------------------------
    // Private Methods
    //----------------------------------------------------------------------------------------------
    private void closeSBDialog() {
        // The null check makes repeat calls do nothing.
        if( sbDialogFragment != null ) {
            sbDialogFragment.dismiss();
            sbDialogFragment = null;
        }
    }

    //----------------------------------------------------------------------------------------------
    // YesNoDialog.SBYesNoDialogInterface
    //----------------------------------------------------------------------------------------------

    @Override
    public void onDialogOpened() {

    }

    /**
     * Closing needs no work here; the Yes and No callbacks drive the flow.
     */
    @Override
    public void onDialogClosed() {

    }

    @Override
    public void onConfirmClick() {

    }

}
