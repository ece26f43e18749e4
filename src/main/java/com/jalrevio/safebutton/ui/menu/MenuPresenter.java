/*
 * Turns menu sub-item clicks into opening ClientActivity on a chosen fragment. The position picks
 * a fragment code, the view closes the menu, and then the app's current BaseActivity shows the
 * screen.
 */
package com.jalrevio.safebutton.ui.menu;

import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.base.BaseActivity;
import com.jalrevio.safebutton.ui.client.ClientActivity;
import com.jalrevio.safebutton.utils.Constants;

public class MenuPresenter implements MenuContract.Presenter {

    private final String TAG = getClass().getName();

    private MenuContract.View view;

    public MenuPresenter(MenuContract.View view) {
        this.view = view;
    }

    @Override
    public void callExpListSubItemClick(int itemPosition) {
        // Position 0 opens general client info and position 1 opens additional client info, both
        // with fragment type 0; any other position does nothing.
        switch (itemPosition) {
            case 0:
                callOpenClientActivity(Constants.GENERAL_CLIENT_INFO_FRAG_CODE, 0);
                break;
            case 1:
                callOpenClientActivity(Constants.ADDITIONAL_CLIENT_INFO_FRAG_CODE, 0);
                break;
        }
    }

    @Override
    public void callOpenClientActivity(int fragCode, int fragmentType) {
        // The menu closes even when no current activity is found below, and in that case nothing
        // opens.
        view.closeMenu();
        BaseActivity baseActivity = SafeButtonApp.getInstance().getCurrentBaseActivity();
        if (baseActivity != null) {
            baseActivity.showActivity(ClientActivity.class, fragCode, fragmentType);
        }
    }
}
