/*
 * Declares the init screen's two sides: a View able to start intents, show dialogs and place
 * calls, and a Presenter that takes start and click events.
 */
package com.jalrevio.safebutton.ui.init;

import android.content.Intent;
import android.net.Uri;

import com.jalrevio.safebutton.base.BaseDialog;

public class InitContract {

    interface View {
        void startIntent(final Intent intent);

        void showDialog(BaseDialog dialog);

        void makePhoneCall(Uri numberUri);
    }

    interface Presenter {
        void callInit();

        void callOpenIncompleteRegistrationDialog();

        void callPhoneCallClick();
    }
}
