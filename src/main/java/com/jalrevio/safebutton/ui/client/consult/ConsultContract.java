/*
 * Declares how the consultation screen and its presenter talk: the view holds the request form,
 * shows result dialogs, places calls and navigates, while the presenter sets up the page, sends
 * the request and handles back and call taps.
 */
package com.jalrevio.safebutton.ui.client.consult;

import android.net.Uri;

import com.jalrevio.safebutton.base.BaseDialog;

public class ConsultContract {

    interface View{
        void showDialog(BaseDialog dialog);
        void makePhoneCall(Uri uri);
        void openMenu();
        void showSosBtnFragment();
        boolean isFormValid();
        void resetBtn();
        void initFields();
        void setTitle(int resId);
        void setImage(int resId);
    }

    interface Presenter{
        void callBackBtnClick();
        void callInit(int fragmentType);
        /**
         * consultType is the fragment type, such as LEGAL_CONSULTATION_TYPE_CODE.
         */
        void callRequestConsultation(String name, String surname, String email, String phone,
                                     String message, int consultType);
        void callPhoneCallClick();
    }
}
