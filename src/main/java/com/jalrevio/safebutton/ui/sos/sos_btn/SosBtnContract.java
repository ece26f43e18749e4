/*
 * Defines both sides of the SOS button screen. The view swaps images, vibrates, places calls and
 * shows dialogs. The presenter handles service taps, the phone button, touch events and resetting
 * the button.
 */
package com.jalrevio.safebutton.ui.sos.sos_btn;

import android.net.Uri;

import com.jalrevio.safebutton.base.BaseDialog;

public class SosBtnContract {
    interface View {
        void setSosBtnImage(int imgResId);

        void vibrate();

        void enableSosBtnTouchListener(boolean enable);

        void makePhoneCall(Uri phoneUri);

        void showDialog(BaseDialog dialog);
    }

    interface Presenter {
        void callInit();

        void callPhoneToPolice();

        void callPhoneToAmbulance();

        void callPhoneToMcs();

        void callPhoneToFireService();

        void callPhoneCallClick();

        boolean callSosBtnEvent(int eventType);

        void callResetSosButton();
    }
}
