/*
 * Declares the general-info screen's roles: a View that the fragment implements, and a Presenter
 * that receives nine profile strings, in a fixed order, on save or on back.
 */
package com.jalrevio.safebutton.ui.client.client_general_info;

import com.jalrevio.safebutton.base.BaseDialog;

public class GeneralInfoContract
{

    public interface View
    {
        boolean isFormValid();
        void openMenu();
        void showDialog(BaseDialog sbDialog);
        void showSosBtnFragment();
    }

    interface Presenter
    {
        void callSaveInfo(String name, String surname, String email, String phoneNumber, String city, String birthday, String address, String carModel, String carPlateNumber);
        void callBackBtnClick(String name, String surname, String email, String phoneNumber, String city, String birthday, String address, String carModel, String carPlateNumber);
    }
}
