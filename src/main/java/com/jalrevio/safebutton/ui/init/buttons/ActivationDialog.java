/*
 * Collects an activation code and two required consents before the code goes to the listener.
 * onCreateView sets the header, a submit footer and the close button, then onViewCreated adds one
 * text field and two checkbox fields as child fragments, and onStart finds them by container id to
 * style them and, for the checkboxes, add clickable labels once. confirmClickNotify, an override
 * of the base's confirm hook, validates the form and sends the typed code through onConfirmClick,
 * while the terms label asks the listener to switch to the terms dialog.
 */
package com.jalrevio.safebutton.ui.init.buttons;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.base.BaseCheckboxField;
import com.jalrevio.safebutton.base.BaseDialog;
import com.jalrevio.safebutton.base.BaseTextField;
import com.jalrevio.safebutton.utils.UTextView;
import com.jalrevio.safebutton.utils.helpers.ValidationHelper;

public class ActivationDialog extends BaseDialog {

    /**
     * Holds the same object as the base listener, narrowed by setListener to
     * ActivationDialogInterface.
     */
    protected ActivationDialogInterface listener;
    private BaseTextField activationCodeField;
    /**
     * Gives the agreement checkbox its starting tick when onStart sets that field up; the caller
     * supplies it through setIsAgreementAccepted before the dialog is shown.
     */
    private boolean mIsAgreementAccepted = false;
    /**
     * Nothing in this class changes it, so the privacy checkbox starts unticked.
     */
    private boolean mIsPrivacyAccepted = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Setting custom header, footer & body layouts
        setHeaderResId(R.string.activation);
        // All three settings are made before super.onCreateView runs; the body layout is only
        // added afterwards, into the base's bodyContainer.
        setFooterText(R.string.submit, null);
        setCloseBtnAvailability(true);
        super.onCreateView(inflater, container, savedInstanceState);

        View contentView = inflater.inflate(R.layout.dialog_activation, null);
        bodyContainer.addView(contentView);

        return dialogView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Activation code field
        BaseTextField activationCodeField = BaseTextField.newInstance();
        // The three fields are added as child fragments with separate transactions; commit only
        // schedules each one, so they are found and configured in onStart instead of here.
        childFragmentManager
                .beginTransaction()
                .add(R.id.actDialogFieldActivationCode, activationCodeField)
                .commit();

        // Agreement checkbox field
        BaseCheckboxField agreementField = BaseCheckboxField.newInstance();
        childFragmentManager
                .beginTransaction()
                .add(R.id.actDialogFieldAgreement, agreementField)
                .commit();

        // Privacy checkbox field
        BaseCheckboxField privacyField = BaseCheckboxField.newInstance();
        childFragmentManager
                .beginTransaction()
                .add(R.id.actDialogFieldPrivacy, privacyField)
                .commit();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Looping through child fragments
        for (Fragment fragment : childFragmentManager.getFragments()) {

            // isProcessed is set once the activation field has matched. That skips the two
            // checkbox checks for this fragment.
            int fragmentId = fragment.getId();
            // A fragment whose container id matches but whose type differs is skipped by the
            // instanceof checks.
            boolean isProcessed = false;

            // Setting up activation code field
            if(fragmentId == R.id.actDialogFieldActivationCode && fragment instanceof BaseTextField) {
                // Colors come from the application's resources, not the dialog's context.
                int white = SafeButtonApp.getInstance().getResources().getColor(R.color.colorWhite);
                int transparent = SafeButtonApp.getInstance().getResources().getColor(R.color.transparent);
                // Keeps a reference to the text field so confirmClickNotify can read the typed
                // code from it later.
                activationCodeField = (BaseTextField) fragment;
                activationCodeField.textField.setTextColor(white);
                activationCodeField.textField.setHintTextColor(white);
                activationCodeField.textField.setGravity(Gravity.LEFT);
                activationCodeField.textField.setHintResourceId(R.string.enter_activation_code_hint);
                activationCodeField.textField.resetText();
                activationCodeField.textField.setBackgroundColor(transparent);
                activationCodeField.disableLabel();
                // Marks the code field as required, as the two checkbox fields also are below.
                activationCodeField.setIsRequired(true);
                isProcessed = true;
            }

            // Setting up agreement field, once: an empty label container means it is not set up
            // yet, so a later onStart (back from the privacy page) keeps the label and the tick.
            if(!isProcessed && fragmentId == R.id.actDialogFieldAgreement && fragment instanceof BaseCheckboxField
                    && ((BaseCheckboxField) fragment).labelContainer.getChildCount() == 0) {

                // Creating custom view for label
                View labelView = getLayoutInflater().inflate(R.layout.fragment_agreement_label, null);

                // Adding listener
                UTextView agreementLabel = labelView.findViewById(R.id.agreementLabel);
                // Tapping the agreement label calls onTermsClick on the listener, when one is set.
                agreementLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onTermsClick();
                        }
                    }
                });

                // Setting up field
                BaseCheckboxField agreementField = (BaseCheckboxField) fragment;
                // Example: accepting the terms leads to setIsAgreementAccepted(true) on a new
                // dialog, so its first onStart ticks the box here; cancelling gives false and an
                // empty box.
                agreementField.checkbox.setChecked(mIsAgreementAccepted);
                agreementField.labelContainer.addView(labelView);
                int agreementPaddingLeft = SafeButtonApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.agreement_label_padding_left);
                int agreementPaddingTop = SafeButtonApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.agreement_label_padding_top);
                agreementField.labelContainer.setPadding(agreementPaddingLeft, agreementPaddingTop, 0, 0);
                agreementField.setValidationType("AgreementCheckboxType");
                agreementField.disableLabel();
                agreementField.setIsRequired(true);
                agreementField.disableFooterLine();
            }

            // Setting up privacy field, once, like the agreement field
            if(!isProcessed && fragmentId == R.id.actDialogFieldPrivacy && fragment instanceof BaseCheckboxField
                    && ((BaseCheckboxField) fragment).labelContainer.getChildCount() == 0) {

                // Creating custom view for label
                View labelView = getLayoutInflater().inflate(R.layout.fragment_privacy_label, null);

                // Adding listener
                UTextView privacyLabel = labelView.findViewById(R.id.privacyLabel);
                privacyLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty("https://service-site.example/privacy")) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://service-site.example/privacy"));
                            view.getContext().startActivity(browserIntent);
                        }
                    }
                });

                // Setting up field
                BaseCheckboxField privacyField = (BaseCheckboxField) fragment;
                privacyField.checkbox.setChecked(mIsPrivacyAccepted);
                privacyField.labelContainer.addView(labelView);
                int privacyPaddingLeft = SafeButtonApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.agreement_label_padding_left);
                int privacyPaddingTop = SafeButtonApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.agreement_label_padding_top);
                privacyField.labelContainer.setPadding(privacyPaddingLeft, privacyPaddingTop, 0, 0);
                privacyField.setValidationType("PrivacyCheckboxType");
                privacyField.disableLabel();
                privacyField.setIsRequired(true);
                privacyField.disableFooterLine();
            }
        }
    }

    public void setIsAgreementAccepted(boolean isAgreementAccepted) {
        this.mIsAgreementAccepted = isAgreementAccepted;
    }

    @Override
    public void setListener(SBBaseDialogInterface listener) {
        super.setListener(listener);
        // The listener must implement ActivationDialogInterface, or this cast throws
        // ClassCastException after the base has stored it.
        this.listener = (ActivationDialogInterface) listener;
    }

    @Override
    public void onDestroyView() {
        // closeDialog runs on every view teardown, before the base class's own onDestroyView.
        closeDialog();
        super.onDestroyView();
    }

    @Override
    protected void confirmClickNotify() {
        //Validating form
        if (ValidationHelper.formIsValid(ActivationDialog.this)) {
            // The code is read as typed, without trimming, from the field kept in onStart.
            String enteredActCode = activationCodeField.textField.getText().toString();
            listener.onConfirmClick(enteredActCode);
        }
    }

    /**
     * Extends the base listener interface, so one object can take these calls and the base dialog
     * callbacks; ButtonsPresenter is such an object.
     */
    public interface ActivationDialogInterface extends SBBaseDialogInterface {
        void onConfirmClick(String enteredActCode);
        void onTermsClick();
        void onPrivacyClick();
    }
}
