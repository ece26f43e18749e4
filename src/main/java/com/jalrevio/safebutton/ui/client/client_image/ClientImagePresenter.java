/*
 * Drives the client image flow: a choose-source dialog hands off to the view to pick or create an
 * image, and a chosen file is sent to the API behind a progress dialog. When the API answers, the
 * new URL is stored in the client service and shown in the menu and on the open info page, then
 * the progress dialog closes after a delay. The two dialog fields hold the dialogs currently
 * shown, so the close helpers can dismiss and clear them.
 */
package com.jalrevio.safebutton.ui.client.client_image;

import android.os.Handler;

import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.api.ApiController;
import com.jalrevio.safebutton.base.BaseDialog;
import com.jalrevio.safebutton.base.BaseFragment;
import com.jalrevio.safebutton.base.BaseFullscreenDialog;
import com.jalrevio.safebutton.service.ClientService;
import com.jalrevio.safebutton.ui.client.GetImageDialog;
import com.jalrevio.safebutton.ui.client.UploadImageDialog;
import com.jalrevio.safebutton.ui.client.client_additional_info.AdditionalInfoFragment;
import com.jalrevio.safebutton.ui.client.client_general_info.GeneralInfoFragment;
import com.jalrevio.safebutton.ui.dialog.OkDialog;
import com.jalrevio.safebutton.utils.Constants;

import java.io.File;

public class ClientImagePresenter implements ClientImageContract.Presenter, GetImageDialog.SBImgGetDialogInterface,
        OkDialog.SBOkDialogInterface, ApiController.UploadImageInterface {

    private ClientImageContract.View view;
    private BaseFullscreenDialog getImageDialog;
    private BaseDialog uploadImageDialog;

    public ClientImagePresenter(ClientImageContract.View view) {this.view = view;}

    /**
     * GET_IMAGE_DIALOG_CODE shows the choose-source dialog, UPLOAD_IMAGE_DIALOG_CODE the upload
     * progress dialog; other codes do nothing.
     */
    @Override
    public void callOpenDialog(int sbDialogCode) {

        switch (sbDialogCode) {
            // choose how to get an image
            case Constants.GET_IMAGE_DIALOG_CODE:
                getImageDialog = new GetImageDialog();
                getImageDialog.setSBTag("img_get_dialog_tag");
                getImageDialog.setListener(this);
                view.showDialog(getImageDialog);
                break;

            // image upload in progress
            case Constants.UPLOAD_IMAGE_DIALOG_CODE:
                uploadImageDialog = new UploadImageDialog();
                uploadImageDialog.setSBTag("upload_image_dialog_tag");
                uploadImageDialog.setListener(this);
                view.showDialog(uploadImageDialog);
                break;

        }
    }

    @Override
    public void onDialogOpened() {
        //do nothing
    }

    @Override
    public void onDialogOkBtnClick() {

    }

    @Override
    public void onConfirmClick() {
        // Confirming on the choose-source dialog only closes it; nothing is picked or created.
        closeGetImageDialog();
    }

    private void closeGetImageDialog() {
        if (getImageDialog != null) {
            getImageDialog.dismiss();
            getImageDialog = null;
        }
    }

    private void closeUploadImageDialog() {
        if (uploadImageDialog != null) {
            // The progress dialog stays up for three seconds after the result before it is
            // dismissed; a Handler built with no arguments posts to the calling thread's Looper,
            // so this must run on a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadImageDialog.dismiss();
                    uploadImageDialog = null;
                }
            }, 3000);
        }
    }

    @Override
    public void onDialogClosed(){

    }

    @Override
    public void onCreateImgClick() {
        closeGetImageDialog();
        view.createImg();
    }

    @Override
    public void onPickImgClick() {
        closeGetImageDialog();
        view.pickImg();
    }

    @Override
    public void callUploadImage(File img) {
        // The progress dialog is opened before the request starts, so uploadImageDialog is already
        // set when any result arrives and asks to close it.
        callOpenDialog(Constants.UPLOAD_IMAGE_DIALOG_CODE);
        ApiController.getInstance().uploadImage(this, img);
    }

    /**
     * The local URL and the menu header are updated before the current page is refreshed; only
     * the general and additional info pages reload the image.
     */
    @Override
    public void onUploadImageResult(String imageUrl) {
        ClientService.getInstance().updateImageUrl(imageUrl);//update local data
        view.loadImageInMenu("", imageUrl);
        // Only the current fragment of the current activity is refreshed; a fragment with any
        // other code keeps its old image.
        BaseFragment fragment = SafeButtonApp.getInstance().getCurrentBaseActivity().getCurrentFragment();
        // The fragment code decides the cast, so a fragment reporting
        // GENERAL_CLIENT_INFO_FRAG_CODE must be a GeneralInfoFragment.
        if(fragment.getFragmentCode() == Constants.GENERAL_CLIENT_INFO_FRAG_CODE)
            ((GeneralInfoFragment) fragment).loadClientImg(imageUrl);
        else if(fragment.getFragmentCode() == Constants.ADDITIONAL_CLIENT_INFO_FRAG_CODE)
            ((AdditionalInfoFragment) fragment).loadClientImg(imageUrl);
        closeUploadImageDialog();
    }
}
