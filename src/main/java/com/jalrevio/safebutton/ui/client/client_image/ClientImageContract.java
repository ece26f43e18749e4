/*
 * Declares how the client image screen and its presenter talk: the presenter opens dialogs and
 * uploads a file, while the view shows dialogs, starts picking or creating an image and refreshes
 * the menu picture.
 */
package com.jalrevio.safebutton.ui.client.client_image;

import com.jalrevio.safebutton.base.BaseDialog;
import com.jalrevio.safebutton.base.BaseFullscreenDialog;

import java.io.File;

public class ClientImageContract {

    interface Presenter{
        void callOpenDialog(int sbDialogCode);
        void callUploadImage(File file);
    }

    public interface View{
        void showDialog(BaseDialog fragment);
        void showDialog(BaseFullscreenDialog fragment);
        void pickImg();
        void createImg();
        void loadImageInMenu(String imgName, String imgUrl);
    }
}
