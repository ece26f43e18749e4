/*
 * Pairs a View that shows full-screen or regular dialogs with a Presenter that records whether a
 * dialog is open and opens dialogs by code.
 */
package com.jalrevio.safebutton.ui.init.buttons;

import com.jalrevio.safebutton.base.BaseDialog;
import com.jalrevio.safebutton.base.BaseFullscreenDialog;

public class ButtonsContract {

    interface View {
        void showDialog(BaseFullscreenDialog dialog);

        void showDialog(BaseDialog dialog);
    }

    interface Presenter {
        void callChgIsDialogOpened(boolean isSBDialogOpened);

        void callOpenDialog(int dialogCode, boolean dialogValue);
    }
}
