/*
 * Shows the consultation request form, filled from the stored client, and hands sending, calls and
 * navigation to a ConsultPresenter it creates in onCreate. The form fields are child fragments
 * matched by view id in initFields; their references are kept so the send handler can read them.
 * After a result the presenter calls resetBtn and initFields, which unlock the button and refill
 * the form from the client data over whatever was typed.
 */
package com.jalrevio.safebutton.ui.client.consult;

import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.base.BaseField;
import com.jalrevio.safebutton.base.BaseFragment;
import com.jalrevio.safebutton.base.BaseTextArea;
import com.jalrevio.safebutton.base.BaseTextField;
import com.jalrevio.safebutton.model.data.Client;
import com.jalrevio.safebutton.service.ClientService;
import com.jalrevio.safebutton.ui.client.ClientActivity;
import com.jalrevio.safebutton.utils.Constants;
import com.jalrevio.safebutton.utils.UButton;
import com.jalrevio.safebutton.utils.UTextView;
import com.jalrevio.safebutton.utils.helpers.ValidationHelper;

import java.util.List;

public class ConsultFragment extends BaseFragment implements ConsultContract.View{

    private ConsultContract.Presenter presenter;
    private static ConsultFragment instance;
    private ClientActivity clientActivity;
    private UTextView titleText;
    private ImageView consultationImg;
    public UButton sendButton;

    private BaseTextField nameField;
    private BaseTextField surnameField;
    private BaseTextField emailField;
    private BaseTextField phoneNumberField;
    private BaseTextArea messageField;

    public static ConsultFragment newInstance(){
        return new ConsultFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        setLayoutResId(R.layout.fragment_consultation);
        super.onCreate(savedInstanceState);

        presenter = new ConsultPresenter(this);
        // The activity is cast without a check, so hosting this fragment in anything other than a
        // ClientActivity throws ClassCastException here.
        clientActivity = (ClientActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // Field references are set here, before onViewCreated attaches the send handler that reads
        // them.
        initFields();

        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Only the legal consultation type highlights a bottom menu item; any other type passes 0
        // instead of a menu item id.
        int bottomMenuId = (getFragmentType() == Constants.LEGAL_CONSULTATION_TYPE_CODE) ?
                R.id.bottomMenuLegal : 0;

        SafeButtonApp.getInstance().getCurrentBaseActivity()
                .showBottomMenu(true, bottomMenuId);

        titleText = fragmentView.findViewById(R.id.pageCaption);
        consultationImg = fragmentView.findViewById(R.id.consultationImg);

        sendButton = fragmentView.findViewById(R.id.consultSendButton);
        // The button locks once the form is valid, so repeated taps send nothing while a request
        // runs; resetBtn unlocks it after a result.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the footer check and form validation must pass before the button locks, so
                // an invalid form leaves it unlocked and can be corrected and sent again.
                if(isFooterBtnIsEnabled() && isFormValid()){
                    sendButton.lockButton();
                    // A field missing from the layout sends an empty string instead of failing.
                    String name = nameField != null ? nameField.textField.getText().toString() : "";
                    String surname = surnameField != null ? surnameField.textField.getText().toString() : "";
                    String email = emailField != null ? emailField.textField.getText().toString() : "";
                    String phoneNumber = phoneNumberField != null ? phoneNumberField.textField.getText().toString() : "";
                    String message = messageField != null ? messageField.textField.getText().toString() : "";
                    presenter.callRequestConsultation(name, surname, email, phoneNumber,
                            message, getFragmentType());
                }
            }
        });

        // Runs after titleText and consultationImg are found, since setTitle and setImage use them
        // without null checks.
        presenter.callInit(getFragmentType());
    }

    @Override
    public void makePhoneCall(Uri uri) {
        // Without a hosting ClientActivity the call is skipped.
        if(clientActivity != null) clientActivity.makePhoneCall(uri);
    }

    @Override
    public void openMenu(){
        if(clientActivity != null) clientActivity.openMenu();
    }

    @Override
    public boolean isFormValid(){
        return ValidationHelper.formIsValid(this);
    }

    @Override
    public void setTitle(int resId) {
        // Non-positive resource ids are ignored and the current title stays.
        if(resId > 0){
            titleText.setTextResourceId(resId);
            titleText.resetText();
        }
    }

    @Override
    public void setImage(int resId) {
        if(resId > 0){
            consultationImg.setImageResource(resId);
        }
    }

    @Override
    public void initFields() {
        // Every child fragment is cast to BaseField below, so any non-field child in this layout
        // throws ClassCastException.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        int inputType;
        int hintId;
        String value;
        String validationType;
        boolean required;

        Client client = ClientService.getInstance().getClient();

        for(Fragment fragment : fragments){
            BaseField fragmentField = (BaseField) fragment;
            int id = fragmentField.getId();

            // Defaults are reset per field, so a field with an unknown id ends up optional, plain
            // text, with no hint and an empty value.
            inputType = InputType.TYPE_CLASS_TEXT;
            hintId = 0;
            value = "";
            validationType = null;
            required = false;

            // required doubles as a matched flag: once a branch sets it, later id checks are
            // skipped, so each field takes at most one branch.
            if(id == R.id.consultNameField){
                value = client.FirstName;
                nameField = (BaseTextField) fragment;
                hintId = R.string.full_name_label;
                required = true;
            }

            // No hint id is set for the surname, so it keeps whatever hint its layout gives.
            if(!required && id == R.id.consultSurnameField){
                value = client.LastName;
                surnameField = (BaseTextField) fragment;
                required = true;
            }

            if(!required && id == R.id.consultEmailField){
                value = client.Email;
                emailField = (BaseTextField) fragment;
                validationType = "Email";
                hintId = R.string.email_label;
                required = true;
            }

            if(!required && id == R.id.consultPhoneNumberField){
                value = client.PhoneNumber;
                phoneNumberField = (BaseTextField) fragment;
                validationType = "Phone";
                inputType = InputType.TYPE_CLASS_PHONE;
                hintId = R.string.phone_label;
                required = true;
            }

            if(!required && id == R.id.consultMessageField){
                // The message area gets wrapping, unlimited lines and its hint set directly; it
                // takes the text setup below only if it is also a BaseTextField.
                messageField = (BaseTextArea) fragment;
                messageField.textField.setHorizontallyScrolling(false);
                messageField.textField.setMaxLines(Integer.MAX_VALUE);
                hintId = R.string.consult_message_label;
                messageField.textField.setHintResourceId(R.string.consult_message_label);
                required = true;
            }

            // Applied to every child, so unmatched fields are made optional.
            fragmentField.setIsRequired(required);
            if(!TextUtils.isEmpty(validationType)) fragmentField.setValidationType(validationType);
            if(fragmentField instanceof BaseTextField){
                BaseTextField textField = (BaseTextField) fragment;
                // inputType is always TYPE_CLASS_TEXT or TYPE_CLASS_PHONE, both positive, so the
                // input type is set again on every refill.
                if(inputType > 0) textField.textField.setInputType(inputType);
                if(hintId > 0) textField.setHint(hintId);
                // The value overwrites any typed text, so each call restores the stored client's
                // details.
                textField.textField.setText(value);
            }
        }
    }

    @Override
    public void showSosBtnFragment() {
        super.showSosBtnFragment();
    }

    @Override
    public void resetBtn(){
        // Unlocks the button locked by the send handler; the presenter calls this after each
        // result.
        sendButton.unlockButton();
    }

}
