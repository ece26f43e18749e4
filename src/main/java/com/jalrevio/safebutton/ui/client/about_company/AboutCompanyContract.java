package com.jalrevio.safebutton.ui.client.about_company;

import android.content.Intent;
import android.net.Uri;

import com.jalrevio.safebutton.base.BaseDialog;

/*------------------------------------------------------
    |  AboutCompanyContract
    |
    |  Purpose:  Specifies the contract between the view and the presenter.
    |
    *-----------------------------------------------------*/
public class AboutCompanyContract {

    /*------------------------------------------------------
    |  Interface View
    |
    |  Purpose:  The View interface represents the (Fragment) user interface that should be implemented by the (Fragment) view.
    |       This interface declares the methods the AboutCompanyPresenter uses to update the user interface of AboutCompanyFragment
    |
    *-----------------------------------------------------*/
    interface View {
        /*------------------------------------------------------
        |  Function makePhoneCall
        |
        |  Purpose:  Starts the parent activity phone call.
        |  Parameters:
        |        phoneCallNumber The phone number to call
        |  Returns:  void
        |
        *-----------------------------------------------------*/
        void makePhoneCall(Uri phoneCallNumber);

        /*------------------------------------------------------
        |  Function startIntent
        |
        |  Purpose:  Starts a new UI component with given intent.
        |  Parameters:
        |        intent - The intent to start
        |  Returns:  void
        |
        *-----------------------------------------------------*/
        void startIntent(Intent intent);


        /*------------------------------------------------------
        |  Function showDialog
        |
        |  Purpose:  Shows a dialog.
        |  Parameters:
        |        dialog - The dialog to show
        |  Returns:  void
        |
        *-----------------------------------------------------*/
        void showDialog(BaseDialog dialog);
    }

    /*------------------------------------------------------
    |  Interface Presenter
    |
    |  Purpose:  The Presenter interface is implemented by AboutCompanyPresenter.
    |     This interface declares the methods the AboutCompanyFragment (view) uses to notify the presenter,
    |     when its user interface related events occur.
    |
    *-----------------------------------------------------*/
    interface Presenter {
        /*------------------------------------------------------
        |  Function callOpenSite
        |
        |  Purpose:  Open company site.
        |  @from AboutCompanyFragment.onViewCreated()
        |
        |  Parameters:  void
        |  Returns:  void
        *-----------------------------------------------------*/
        void callOpenSite();

        /*------------------------------------------------------
        |  Function callOpenPrivacySite
        |
        |  Purpose: Open privacy site.
        |  @from AboutCompanyFragment.onViewCreated()
        |
        |  Parameters:  void
        |  Returns:  void
        *-----------------------------------------------------*/
        void callOpenPrivacySite();

        /*------------------------------------------------------
        |  Function callPhoneCallClick
        |
        |  Purpose:  Make phone call to the company
        |  @from AboutCompanyFragment.onViewCreated()
        |
        |  Parameters:  void
        |  Returns:  void
        *-----------------------------------------------------*/
        void callPhoneCallClick();

        /*------------------------------------------------------
        |  Function callOpenReactiveSite
        |
        |  Purpose: Open reactive site
        |  @from AboutCompanyFragment.onViewCreated()
        |
        |  Parameters:  void
        |  Returns:  void
        *-----------------------------------------------------*/
        void callOpenReactiveSite();

        /*------------------------------------------------------
        |  Function callShowLogoutDialog
        |
        |  Purpose:  Show log out dialog from AboutCompanyFragment.
        |  @from AboutCompanyFragment.onViewCreated()
        |
        |  Parameters:  void
        |  Returns:  void
        *-----------------------------------------------------*/
        void callShowLogoutDialog();

    }

}
