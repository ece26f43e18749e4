/*
 * Shows the about screen: phone and site buttons, privacy and logout links, and a reactive block
 * filled from ReactiveService when one exists. Each click goes to AboutCompanyPresenter, which
 * answers through the View methods below to place calls, start intents and show dialogs via the
 * host activity. newInstance reuses one static fragment until onDestroy clears it. onCreate must
 * run before onViewCreated, because the click handlers use the presenter made there.
 */
package com.jalrevio.safebutton.ui.client.about_company;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.base.BaseActivity;
import com.jalrevio.safebutton.base.BaseDialog;
import com.jalrevio.safebutton.base.BaseFragment;
import com.jalrevio.safebutton.service.ReactiveService;
import com.jalrevio.safebutton.ui.client.ClientActivity;
import com.jalrevio.safebutton.utils.UPicasso;
import com.jalrevio.safebutton.utils.UScrollView;
import com.jalrevio.safebutton.utils.UTextView;

/*------------------------------------------------------
    |  class AboutCompanyFragment
    |
    |  Purpose: Shows company contacts, privacy policy, logout and reactive info.
    |
    *-----------------------------------------------------*/
public class AboutCompanyFragment extends BaseFragment implements AboutCompanyContract.View {
    /**
     * Cached single instance: newInstance returns the same fragment until it is destroyed.
     */
    private static AboutCompanyFragment aboutCompanyFragment = null;
    /**
     * Host activity cast once in onCreate; a host that is not a ClientActivity makes the cast
     * throw ClassCastException.
     */
    private ClientActivity clientActivity;
    private AboutCompanyPresenter presenter;

    /*--------------------------------------------------
         | Initialization Section
         */
    public static AboutCompanyFragment newInstance() {
        if( aboutCompanyFragment == null )
        {
            aboutCompanyFragment = new AboutCompanyFragment();
        }
        return aboutCompanyFragment;
    }

    /*--------------------------------------------------
     | Override Base Fragment
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLayoutResId(R.layout.fragment_about_company);
        super.onCreate(savedInstanceState);
        presenter = new AboutCompanyPresenter(this);
        // getActivity may return null here; makePhoneCall checks for that.
        clientActivity = (ClientActivity)getActivity();


    }

    @Override
    public void onDestroy() {
        // The next newInstance builds a new fragment rather than reuse this one and its activity.
        aboutCompanyFragment = null;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The bottom menu is hidden through the app's current activity, not through
        // clientActivity.
        SafeButtonApp.getInstance().getCurrentBaseActivity().showBottomMenu(false,0);
        TextView aboutCompanyPhoneCallBtn = fragmentView.findViewById(R.id.aboutCompanyPhoneCallBtn);
        // PhoneNumberUtils formats the number for display only; the presenter dials the same
        // number through a tel URI.
        aboutCompanyPhoneCallBtn.setText(PhoneNumberUtils.formatNumber("8 (555) 0100000"));
        aboutCompanyPhoneCallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.callPhoneCallClick();
            }
        });
        TextView aboutCompanyOpenSiteBtn = fragmentView.findViewById(R.id.aboutCompanyOpenSiteBtn);
        // The label is fixed, while callOpenSite chooses its target by language.
        aboutCompanyOpenSiteBtn.setText("http://company.example");
        aboutCompanyOpenSiteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.callOpenSite();
            }
        });

        UTextView privacyPolicyTextView = fragmentView.findViewById(R.id.privacyPolicyBtn);
        privacyPolicyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.callOpenPrivacySite();
            }
        });

        UTextView logoutBtn = fragmentView.findViewById(R.id.logoutBtn);
        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               presenter.callShowLogoutDialog();
            }
        });

        // Get Reactive Data
        if( ReactiveService.getReactive().hasReactive() ) {
            TextView reactiveTextView = fragmentView.findViewById(R.id.utvAboutCompanyReactiveText);
            // The layout's text is a template: "{company}" is replaced by the name in bold tags.
            // Example: "By {company}" becomes "By <b>Name</b>", which Html.fromHtml renders in
            // bold.
            String reactiveTextTemplate = reactiveTextView.getText().toString();
            String reactivePlaceHolder = "{company}";
            String reactiveNewValue = "<b>" + ReactiveService.getReactive().Name + "</b>";

            CharSequence formatReactiveString = TextUtils.replace(reactiveTextTemplate, new String[] {reactivePlaceHolder}, new CharSequence[] {reactiveNewValue});

            reactiveTextView.setText(Html.fromHtml(formatReactiveString.toString()));
            reactiveTextView.setVisibility(View.VISIBLE);

            // Site
            TextView reactiveSiteObj = fragmentView.findViewById(R.id.utvAboutCompanyReactiveSite);
            // The website string is shown as is; a click asks the presenter to open it.
            reactiveSiteObj.setText(ReactiveService.getReactive().Website);
            reactiveSiteObj.setVisibility(View.VISIBLE);
            reactiveSiteObj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.callOpenReactiveSite();
                }
            });

            // Reactive picture
            ImageView reactiveImageViewObj = fragmentView.findViewById(R.id.uivAboutCompanyReactiveImage);
            // UPicasso loads the PhotoUrl image into the view.
            UPicasso.loadImg(reactiveImageViewObj, ReactiveService.getReactive().PhotoUrl);
            reactiveImageViewObj.setVisibility(View.VISIBLE);
        } else {
            UScrollView scrollView = fragmentView.findViewById(R.id.svAboutCompany);
            scrollView.setScrolling(false);
        }

    }

    //----------------------------------------------------------------------------------------------
    // AboutCompanyContract.View
    //----------------------------------------------------------------------------------------------


    @Override
    public void makePhoneCall(Uri phoneCallNumber) {
       // With no host activity the call is silently skipped.
       if(clientActivity != null) {
           clientActivity.makePhoneCall(phoneCallNumber);
       }
    }

    @Override
    public void startIntent(Intent intent) {
        clientActivity.startIntent(intent);
    }

    /**
     * The activity is read on each call and must be a BaseActivity.
     */
    @Override
    public void showDialog(BaseDialog dialog) {
        ((BaseActivity) getActivity()).showDialog(dialog);
    }


}
