/*
 * Shows the service terms full screen with accept and cancel buttons. Each button closes the
 * dialog and then reports true or false through onServiceTermsResponse, while building the view
 * reports onDialogOpened and destroying it reports onDialogClosed, so the listener can track
 * whether a dialog is up. onStart stretches the window to fill the screen.
 */
package com.jalrevio.safebutton.ui.init.buttons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.base.BaseDialog;
import com.jalrevio.safebutton.base.BaseFullscreenDialog;
import com.jalrevio.safebutton.utils.UTextView;

public class AgreementDialog extends BaseFullscreenDialog {

    /**
     * Set by setListener; the buttons use it directly, so setListener has to run before the dialog
     * is shown.
     */
    private ServiceTermsInterface serviceTermsListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL (0) with FullScreenDialogStyle, set in onCreate before the dialog is
        // created from it.
        setStyle(0, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.dialog_agreement, container, false);

        // Setting up title
        final UTextView titleView = contentView.findViewById(R.id.agreementTitle);
        titleView.setTextResourceId(R.string.agreement_title);
        titleView.resetText();

        // Setting up subtitle
        final UTextView subTitleView = contentView.findViewById(R.id.agreementSubTitle);
        subTitleView.setTextResourceId(R.string.agreement_sub_title);
        subTitleView.resetText();

        // Setting up content
        final UTextView contentTextView = contentView.findViewById(R.id.agreementContent);
        contentTextView.setTextResourceId(R.string.agreement_content);
        contentTextView.resetText();

        // Setting up confirm button
        final UTextView confirmBtnView = contentView.findViewById(R.id.agreementConfirmBtn);
        confirmBtnView.setTextResourceId(R.string.submit);
        confirmBtnView.resetText();
        confirmBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Closing dialog
                // The dialog closes before the response is sent: closing clears the presenter's
                // open flag, which would otherwise keep it from opening the next dialog.
                closeDialog();
                serviceTermsListener.onServiceTermsResponse(true);
            }
        });

        // Setting up cancel button
        final UTextView cancelBtnView = contentView.findViewById(R.id.agreementCancelBtn);
        cancelBtnView.setTextResourceId(R.string.cancel);
        cancelBtnView.resetText();
        cancelBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Closing dialog
                closeDialog();
                // Example: in ButtonsPresenter, false reopens the activation dialog with the
                // agreement box unticked, and true reopens it ticked.
                serviceTermsListener.onServiceTermsResponse(false);
            }
        });

        // Processing onDialogOpened notification single time for new dialog
        if (serviceTermsListener != null) {
            // ButtonsPresenter turns this into isSBDialogOpened = true, so callOpenDialog ignores
            // other requests until onDialogClosed clears it.
            serviceTermsListener.onDialogOpened();
        }

        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        mDialog = getDialog();
        if (mDialog != null) {
            // Done in onStart, once getDialog returns the dialog, so its window can be sized to
            // match the parent in both directions.
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDestroyView() {
        // Processing onDialogClosed notification single time
        if (serviceTermsListener != null) {
            // Sent before the base teardown, whichever button or path closed the dialog.
            serviceTermsListener.onDialogClosed();
        }
        super.onDestroyView();
    }

    @Override
    public void setListener(BaseDialog.SBBaseDialogInterface listener) {
        super.setListener(listener);
        // The listener must implement ServiceTermsInterface, or this cast throws
        // ClassCastException.
        this.serviceTermsListener = (ServiceTermsInterface) listener;
    }

    public interface ServiceTermsInterface extends BaseDialog.SBBaseDialogInterface {
        void onServiceTermsResponse(boolean isAccepted);
    }
}
