/*
 * Hosts the init screen: onCreate turns off the template's bottom menu and other parts, adds
 * activity_init to the dataFragment container, wires the call and language buttons, starts the app
 * through an InitPresenter and shows the chosen fragment in initDataFragment.
 * showIncompleteRegistrationDialog hands off to that presenter, so it relies on onCreate having
 * run.
 */
package com.jalrevio.safebutton.ui.init;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.base.BaseActivity;
import com.jalrevio.safebutton.utils.Constants;
import com.jalrevio.safebutton.utils.helpers.LanguageHelper;

public class InitActivity extends BaseActivity implements InitContract.View {

    /**
     * Defaults to the loading screen when the intent carries no fragment code.
     */
    private int mFragmentCode = Constants.LOADING_FRAG_CODE;
    private InitPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Main template setup
        menuBottomIsAvailable = false;
        setComponentsAvailability(false, false, false);
        super.onCreate(savedInstanceState);

        // Set up base layout
        View contentView = LayoutInflater.from(SafeButtonApp.getInstance()).inflate(R.layout.activity_init, null, false);
        ((FrameLayout) findViewById(R.id.dataFragment)).addView(contentView);

        // Getting intent parameter for fragment to load
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(Constants.FRAG_CODE_PARAM)) {
            // If the extra is present but not an int, getIntExtra falls back to 0 rather than the
            // loading code.
            mFragmentCode = intent.getIntExtra(Constants.FRAG_CODE_PARAM, 0);
        }

        // Setting call image on click listener
        findViewById(R.id.initPhoneCallButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached before the presenter is built further down, so the null
                // check guards that gap.
                if (presenter != null) {
                    presenter.callPhoneCallClick();
                }
            }
        });

        // Setting eng text button on click listener
        findViewById(R.id.initEngTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both language buttons pass the same content view and current fragment, so only
                // the language code differs between them.
                LanguageHelper.changeUILang(InitActivity.this, "en", contentView, sbFragment);
            }
        });

        // Setting ru text button on click listener
        findViewById(R.id.initRuTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanguageHelper.changeUILang(InitActivity.this, "ru", contentView, sbFragment);
            }
        });

        // Starting the app through the presenter
        presenter = new InitPresenter(InitActivity.this);
        presenter.callInit();

        // Showing init fragment
        contentContainerResId = R.id.initDataFragment;
        // A launch without the extra shows the LOADING_FRAG_CODE fragment.
        showFragment(contentContainerResId, mFragmentCode, 0);
    }

    public void showIncompleteRegistrationDialog() {
        presenter.callOpenIncompleteRegistrationDialog();
    }
}
