/*
 * Dialog base that keeps a tag and an optional listener, and implements the listener interface
 * itself with empty callbacks for subclasses to override. closeDialog acts only once a subclass
 * has set mDialog, since nothing here assigns it; it then dismisses and reports onDialogClosed.
 */
package com.jalrevio.safebutton.base;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;

public class BaseFullscreenDialog extends DialogFragment implements BaseDialog.SBBaseDialogInterface {

    protected Dialog mDialog;

    private String mDialogTag;

    private BaseDialog.SBBaseDialogInterface mListener;

    public BaseFullscreenDialog() {
    }

    public void closeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();

            if (mListener != null) {
                mListener.onDialogClosed();
            }
        }
    }

    public String getSBTag() {
        return mDialogTag;
    }

    public void setListener(BaseDialog.SBBaseDialogInterface listener) {
        mListener = listener;
    }

    public void setSBTag(String sbDialogTag) {
        mDialogTag = sbDialogTag;
    }

    //region SBBaseDialogInterface
    @Override
    public void onDialogOpened() {

    }

    @Override
    public void onDialogClosed() {

    }

    @Override
    public void onConfirmClick() {
    }
    //endregion
}
