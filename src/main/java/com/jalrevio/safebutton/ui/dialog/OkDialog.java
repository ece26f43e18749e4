/*
 * A single-button dialog built as an AlertDialog around a custom layout. onCreateDialog inflates
 * the layout, keeps its title, body and confirm views for subclasses, and forwards confirm clicks
 * to the listener given through setListener. The listener hears onDialogOpened when the dialog is
 * created and onDialogClosed when its view is destroyed, so it must be set before showing to hear
 * the opening.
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

public class OkDialog extends BaseDialog {

    protected TextView titleTextView;
    protected TextView bodyTextView;
    protected UTextView confirmBtn;
    private Dialog sbDialog;
    private SBOkDialogInterface sbOkDialogListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_ok_dialog, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(dialogView);
        sbDialog = dialogBuilder.create();
        if(sbDialog != null) {
            // A transparent window background lets the layout draw its own frame instead of the
            // default dialog one, and touches outside the dialog do not cancel it.
            sbDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            sbDialog.setCanceledOnTouchOutside(false);
        }

        titleTextView = dialogView.findViewById(R.id.okDialogTitleTextView);
        bodyTextView = dialogView.findViewById(R.id.okDialogBodyTextView);

        confirmBtn = dialogView.findViewById(R.id.okDialogConfirmButton);
        if(confirmBtn != null) {
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(sbOkDialogListener != null) {
                        sbOkDialogListener.onDialogOkBtnClick();
                    }
                }
            });
        }

        if(sbOkDialogListener != null) {
            sbOkDialogListener.onDialogOpened();
        }
        return sbDialog;
    }

    @Override
    public void setListener(SBBaseDialogInterface listener) {
        // The listener must implement SBOkDialogInterface; otherwise this cast throws
        // ClassCastException.
        sbOkDialogListener = (SBOkDialogInterface)listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(sbOkDialogListener != null) {
            sbOkDialogListener.onDialogClosed();
        }
    }

    public interface SBOkDialogInterface extends SBBaseDialogInterface {
        void onDialogOkBtnClick();
    }
}
