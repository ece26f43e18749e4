/*
 * Menu contract: the presenter handles sub-item clicks and opens client screens, and the view
 * closes the menu and starts intents.
 */
package com.jalrevio.safebutton.ui.menu;

import android.content.Intent;

public class MenuContract {

    public interface View {
        void startIntent(Intent intent);

        void closeMenu();
    }

    interface Presenter {
        void callExpListSubItemClick(int position);

        void callOpenClientActivity(int fragCode, int fragmentType);
    }
}
