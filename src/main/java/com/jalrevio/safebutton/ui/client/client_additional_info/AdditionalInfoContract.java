/*
 * Declares the two roles of the additional-info screen: a View that the fragment implements, and a
 * Presenter that receives the three edited strings on save or on back.
 */
package com.jalrevio.safebutton.ui.client.client_additional_info;

import com.jalrevio.safebutton.base.BaseDialog;

public class AdditionalInfoContract {

    public interface View {
        boolean isFormValid();
        void openMenu();
        void showDialog(BaseDialog sbDialog);
        void showSosBtnFragment();
    }

    interface Presenter {
        void callSaveInfo(String address, String carModel, String carPlateNumber);
        void callBackBtnClick(String address, String carModel, String carPlateNumber);
    }
}
