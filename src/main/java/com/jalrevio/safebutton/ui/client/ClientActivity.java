package com.jalrevio.safebutton.ui.client;

import android.content.Intent;
import android.os.Bundle;

import com.jalrevio.safebutton.base.BaseActivity;
import com.jalrevio.safebutton.utils.Constants;

/*------------------------------------------------------
    |  class ClientActivity
    |
    |  Purpose: BaseActivity for client part of application (logged in as client).
    |
    *-----------------------------------------------------*/
public class ClientActivity extends BaseActivity {

    /*------------------------------------------------------
    |  Function onCreate
    |
    |  Purpose:  Customize BaseActivity for client part of app
    |        &   check whether activity started with extra params
    |
    |  Parameters:  savedInstanceState is an object that contains the data it most recently supplied in onSaveInstanceState(Bundle)
    |  Returns: void
    |
    *-----------------------------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Availability must be set before super.onCreate so the base activity builds its
        // components with these flags.
        setComponentsAvailability(true, false, true);

        super.onCreate(savedInstanceState);

        // Check whether activity started with extra params
        Intent intent = getIntent();
        // A fragment is opened only when FRAG_CODE_PARAM is present and positive; the value extra
        // is optional and defaults to 0.
        if (intent != null && intent.hasExtra(Constants.FRAG_CODE_PARAM)) {
            int frCode = intent.getIntExtra(Constants.FRAG_CODE_PARAM, 0);
            int frValue = 0;
            if (intent.hasExtra(Constants.FRAG_VALUE_PARAM))
                frValue = intent.getIntExtra(Constants.FRAG_VALUE_PARAM, 0);
            if (frCode > 0)
                showFragment(0, frCode, frValue);
        }
    }
}
