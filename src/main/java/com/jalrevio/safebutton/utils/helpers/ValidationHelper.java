package com.jalrevio.safebutton.utils.helpers;

import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.base.BaseCheckboxField;
import com.jalrevio.safebutton.base.BaseField;
import com.jalrevio.safebutton.base.BaseFragment;
import com.jalrevio.safebutton.base.BaseTextArea;
import com.jalrevio.safebutton.base.BaseTextField;
import com.jalrevio.safebutton.ui.client.client_general_info.BirthDateField;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Validate fields.
 */
@SuppressWarnings("ALL")
public class ValidationHelper {

    /**
     * Validate only views of class {@link BaseField}.
     */
    public synchronized static boolean formIsValid(DialogFragment dialogFragment) {
        // This method is synchronized on the class; the BaseFragment overload is not.
        List<Fragment> fragmentList = dialogFragment.getChildFragmentManager().getFragments();
        return isFormValid(fragmentList);
    }

    /**
     * Validate only views of class {@link BaseField}.
     */
    public static boolean formIsValid(BaseFragment generalInfoFragment) {
        List<Fragment> fragmentList = generalInfoFragment.getChildFragmentManager().getFragments();
        return isFormValid(fragmentList);
    }

    /**
     * Loop by all fields and check is they contains correct data. If any field
     * doesn't contains correct data method return false, that means that form is invalid.
     *
     * @param fragmentList - contains all fragments on current screen.
     * @return - true - if form is valid, else false.
     */
    private static boolean isFormValid(List<Fragment> fragmentList) {
        boolean isValid = true;
        if (fragmentList != null) {
            // Every field is checked, not just until the first failure, so each one shows or hides
            // its own error.
            for (Fragment v : fragmentList) {
                boolean currentResult = true;
                boolean hasBeenExecuted = false;
                // Type checks are ordered. A fragment handled as a text or checkbox field is not
                // tested against the later types.
                if (v instanceof BaseTextField) {
                    BaseTextField target = (BaseTextField) v;
                    if (target.isRequired()) {
                        currentResult = isTextFieldValid(target);
                    }
                    hasBeenExecuted = true;
                }
                if (!hasBeenExecuted) {
                    if (v instanceof BaseCheckboxField) {
                        BaseCheckboxField target = (BaseCheckboxField) v;
                        if (target.isRequired()) {
                            currentResult = isCheckBoxFieldValid(target);
                        }
                        hasBeenExecuted = true;
                    }
                }
                if (!hasBeenExecuted) {
                    if (v instanceof BaseTextArea) {
                        BaseTextArea target = (BaseTextArea) v;
                        if (target.isRequired()) {
                            currentResult = isTextFieldNotEmpty(target.textField.getText().toString());
                            changeErrorState(target, currentResult, R.string.field_is_empty_error);
                        }
                        hasBeenExecuted = true;
                    }
                }
                if (!hasBeenExecuted) {
                    if (v instanceof BirthDateField) {
                        BirthDateField target = (BirthDateField) v;
                        if (target.isRequired()) {
                            currentResult = isDateValid(target.getBirthDate());
                            changeErrorState(target, currentResult, R.string.birth_date_error);
                        }
                    }
                }
                // Once any field fails, the result stays false for the rest of the loop.
                if (isValid) isValid = currentResult;
            }
        }
        return isValid;
    }

    /**
     * Check is field valid and change visibility of error container etc.
     *
     * @return - true - if current text field is valid, else false.
     */
    private static boolean isTextFieldValid(BaseTextField baseTextField) {
        String textFieldText = baseTextField.textField.getText().toString();
        String validationType = baseTextField.getValidationType();
        boolean isValid = true;
        boolean hasBeenExecuted = false;

        // With no validation type, only non-emptiness is required.
        if (TextUtils.isEmpty(validationType)) {
            isValid = isTextFieldNotEmpty(textFieldText);
            changeErrorState(baseTextField, isValid, R.string.field_is_empty_error);
            hasBeenExecuted = true;
        }
        // Email and Phone first check for empty text so that the empty-field message takes
        // precedence over the format message.
        if (!hasBeenExecuted && validationType.equalsIgnoreCase("Email")) {
            isValid = isTextFieldNotEmpty(textFieldText);
            if (isValid) {
                isValid = isEmailValid(textFieldText);
                changeErrorState(baseTextField, isValid, R.string.email_error);
            }
            else {
                changeErrorState(baseTextField, isValid, R.string.field_is_empty_error);
            }
            hasBeenExecuted = true;
        }
        // An unknown validation type leaves the field valid and does not touch its error state.
        if (!hasBeenExecuted && validationType.equalsIgnoreCase("Phone")) {
            isValid = isTextFieldNotEmpty(textFieldText);
            if (isValid) {
                isValid = isPhoneValid(textFieldText);
                changeErrorState(baseTextField, isValid, R.string.phone_error);
            }
            else {
                changeErrorState(baseTextField, isValid, R.string.field_is_empty_error);
            }
        }
        return isValid;
    }

    /**
     * Validate checkbox field.
     */
    private static boolean isCheckBoxFieldValid(BaseCheckboxField baseCheckboxField) {
        boolean isValid = baseCheckboxField.checkbox.isChecked();
        String validationType = baseCheckboxField.getValidationType();
        // Only these two types show an error. A required checkbox of another type fails silently.
        if (!TextUtils.isEmpty(validationType) && validationType.equalsIgnoreCase("AgreementCheckboxType")) {
            changeErrorState(baseCheckboxField, isValid, R.string.act_dialog_accept_terms_error);
        }
        if (!TextUtils.isEmpty(validationType) && validationType.equalsIgnoreCase("PrivacyCheckboxType")) {
            changeErrorState(baseCheckboxField, isValid, R.string.act_dialog_accept_privacy_error);
        }
        return isValid;
    }

    private static void changeErrorState(BaseField baseField, boolean isValid, int errorResId) {
        if (isValid) {
            baseField.hideError();
        }
        else {
            baseField.showError(errorResId);
        }
    }

    /**
     * Validate is text is empty.
     *
     * @return - false, if text is empty.
     */
    private static boolean isTextFieldNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Validate is user entered valid email and entered data is not empty.
     *
     * @return - true, if email is valid or email is empty.
     */
    private static boolean isEmailValid(String email) {
        if (!TextUtils.isEmpty(email)) {
            // The domain is two or more dot-separated labels of letters, digits and hyphens.
            return email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+");
        }
        else {
            return true;
        }
    }

    /**
     * Check is phone has correct format.
     *
     * @return - true - if phone has correct format.
     */
    private static boolean isPhoneValid(String text) {
        //TODO: make more valid
        return text.substring(0, 1).equals("+");
    }

    /**
     * Check is date in month/day/year format with a year from 1900 to 2099 and is a possible calendar date.
     */
    private static boolean isDateValid(final String date) {
        // Group 1 is the month and group 2 the day. The separators may be "/", "." or "-", and may
        // differ from each other.
        Pattern pattern = Pattern.compile("(0?[1-9]|1[012])[/.-](0?[1-9]|[12][0-9]|3[01])[/.-]((19|20)\\d\\d)");
        Matcher matcher = pattern.matcher(date);
        boolean result = true;
        if (matcher.matches()) {
            // matches() already consumed the input, so the matcher is reset and find() is run to
            // read the groups.
            matcher.reset();
            if (matcher.find()) {
                result = true;
            }
            else {
                result = false;
            }
            if (result) {
                String day = matcher.group(2);
                String month = matcher.group(1);
                int year = Integer.parseInt(matcher.group(3));

                if (day.equals("31") && (month.equals("4") || month.equals("6") || month.equals("9") || month.equals("11") || month.equals("04") || month.equals("06") || month.equals("09"))) {
                    result = false; // only 1,3,5,7,8,10,12 has 31 days
                }
                if (result && (month.equals("2") || month.equals("02"))) {
                    // leap year
                    if (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) {
                        if (day.equals("30") || day.equals("31")) {
                            result = false;
                        }
                        else {
                            result = true;
                        }
                    }
                    else {
                        if (day.equals("29") || day.equals("30") || day.equals("31")) {
                            result = false;
                        }
                        else {
                            result = true;
                        }
                    }
                }
            }
        }
        else {
            result = false;
        }
        return result;
    }
}
