/*
 * A two-button question dialog built as an AlertDialog around a custom layout. onCreateDialog
 * inflates the layout, keeps the question view for subclasses to fill in their onCreateView, and
 * routes Yes and No clicks to the listener from setListener. The listener also hears
 * onDialogOpened when the dialog is built and onDialogClosed when its view is destroyed. The
 * listener and the hide flag are read only in onCreateDialog, so both must be set before the
 * dialog is shown.
 */
package com.jalrevio.safebutton.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.base.BaseDialog;
import com.jalrevio.safebutton.utils.UTextView;

public class YesNoDialog extends BaseDialog {

    protected TextView questionTextView;
    private UTextView yesButtonWrapper;
    private UTextView noButtonWrapper;
    private Dialog sbDialog;
    private SBYesNoDialogInterface listener;
    /**
     * When true, the No button is gone, leaving a dialog with a single answer.
     */
    private boolean hideNoButtonWrapper = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_yes_no_dialog, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(dialogView);
        sbDialog = dialogBuilder.create();
        if (sbDialog != null) {
            // A transparent window background lets the layout draw its own frame, and touches
            // outside the dialog do not dismiss it.
            sbDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            sbDialog.setCanceledOnTouchOutside(false);
        }

        questionTextView = dialogView.findViewById(R.id.yesNoDialogQuestionTextView);
        yesButtonWrapper = dialogView.findViewById(R.id.yesNoDialogYesBtnWrapper);
        if (yesButtonWrapper != null) {
            yesButtonWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onYesBtnClick();
                    }
                }
            });
        }

        noButtonWrapper = dialogView.findViewById(R.id.yesNoDialogNoBtnWrapper);
        if (noButtonWrapper != null) {
            noButtonWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNoBtnClick();
                    }
                }
            });
        }

        if (hideNoButtonWrapper) {
            noButtonWrapper.setVisibility(View.GONE);
        }

        if (listener != null) {
            listener.onDialogOpened();
        }
        return sbDialog;
    }

    @Override
    public void setListener(SBBaseDialogInterface listener) {
        // Hands the listener to the base as well; the cast here requires an SBYesNoDialogInterface
        // and throws ClassCastException otherwise.
        super.setListener(listener);
        this.listener = (SBYesNoDialogInterface) listener;
    }

    @Override
    public void onDestroyView() {
        // The listener hears of the closing only after the base has torn the view down.
        super.onDestroyView();
        if (listener != null) {
            listener.onDialogClosed();
        }
    }

    public void setHideNoButtonWrapper(boolean hide) {
        hideNoButtonWrapper = hide;
    }

    public interface SBYesNoDialogInterface extends SBBaseDialogInterface {
        void onYesBtnClick();

        void onNoBtnClick();
    }
}
