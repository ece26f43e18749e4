/*
 * Before each test a host BaseFragment is added to a themed FragmentActivity. Fields are attached
 * to it as child fragments, each with a required flag and a validation type, and
 * ValidationHelper.formIsValid is run over the whole form. Each field's message is read from its
 * visible error line in the view, so the tests check what would be shown. Text, checkbox and birth
 * date rules are probed with values on both sides of each check.
 */
package com.jalrevio.safebutton.utils.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.base.BaseCheckboxField;
import com.jalrevio.safebutton.base.BaseField;
import com.jalrevio.safebutton.base.BaseFragment;
import com.jalrevio.safebutton.base.BaseSpinnerField;
import com.jalrevio.safebutton.base.BaseTextField;
import com.jalrevio.safebutton.ui.client.client_general_info.BirthDateField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * ValidationHelper's field rules: empty, e-mail, phone, checkbox and birth date fields.
 */
@RunWith(RobolectricTestRunner.class)
public class ValidationHelperTest {

    /**
     * A new host is built in setUp, so fields added in one test never reach another.
     */
    private BaseFragment form;

    @Before
    public void setUp() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        FragmentActivity activity = controller.setup().get();
        form = new BaseFragment();
        // The host is given a layout so it has a view; the fields under test are its child
        // fragments, added through add().
        form.setLayoutResId(R.layout.field_text);
        activity.getSupportFragmentManager().beginTransaction().add(form, "form").commitNow();
    }

    @Test
    public void textFieldRules() {
        BaseTextField name = text("", true, null);
        BaseTextField optional = text("", false, "Email");
        BaseTextField email = text("", true, "Email");
        BaseTextField phone = text("", true, "Phone");
        // One call marks every failing field, not just the first: all three required empty fields
        // show an error.
        assertFalse(ValidationHelper.formIsValid(form));
        assertEquals("Required field", error(name));
        assertEquals("Required field", error(email));
        assertEquals("Required field", error(phone));
        // An empty field that is not required passes, even with the Email type.
        assertNull(error(optional));

        name.textField.setText("Ivan");
        // "ivan@mail" is rejected as an e-mail, and a phone number without a leading + gets its
        // own message rather than the required-field one.
        email.textField.setText("ivan@mail");
        phone.textField.setText("79001234567");
        assertFalse(ValidationHelper.formIsValid(form));
        // The next formIsValid call clears the name's earlier error once the name has text.
        assertNull(error(name));
        assertEquals("Invalid e-mail", error(email));
        assertEquals("The phone number must start with +", error(phone));

        // Dots, underscores and digits before the @ are accepted.
        email.textField.setText("ivan.petrov_1@mail.example");
        phone.textField.setText("+79001234567");
        assertTrue(ValidationHelper.formIsValid(form));
        assertNull(error(email));
        assertNull(error(phone));
        // Domains with several parts, digits or hyphens must pass as well.
        for (String valid : new String[]{"ivan@mail.co.uk", "ivan@mail2.example", "ivan@my-mail.example"}) {
            email.textField.setText(valid);
            assertTrue(valid, ValidationHelper.formIsValid(form));
        }
    }

    @Test
    public void checkboxRules() {
        // Each checkbox type has its own message: the terms type and the privacy type differ.
        BaseCheckboxField terms = add(new BaseCheckboxField(), true, "AgreementCheckboxType");
        BaseCheckboxField privacy = add(new BaseCheckboxField(), true, "PrivacyCheckboxType");
        BaseCheckboxField optional = add(new BaseCheckboxField(), false, "AgreementCheckboxType");
        assertFalse(ValidationHelper.formIsValid(form));
        assertEquals("Please accept the terms of use", error(terms));
        assertEquals("Please accept the privacy policy", error(privacy));
        assertNull(error(optional));

        terms.checkbox.setChecked(true);
        // The form stays invalid while one required box is unchecked, but the checked box's error
        // is already gone.
        assertFalse(ValidationHelper.formIsValid(form));
        assertNull(error(terms));
        privacy.checkbox.setChecked(true);
        assertTrue(ValidationHelper.formIsValid(form));
        assertNull(error(privacy));
    }

    @Test
    public void birthDateRules() {
        BirthDateField birthDate = add(new BirthDateField(), true, null);
        // The leap day of 2000 passes while that of 2001 fails, and the accepted years run from
        // 1900 to 2099.
        String[] valid = {"03/7/1990", "12/31/2000", "02/29/2000", "02/28/2001", "01/01/1900", "06/30/2099"};
        // The first two have an empty day or year. April 31, February 30 and February 29 of a
        // non-leap year are past the month's end, and 1899 and 2100 are outside the year range.
        String[] invalid = {"01//", "01/15/", "04/31/1990", "02/29/2001", "02/30/2000", "01/01/1899", "01/01/2100"};
        for (String date : valid) {
            set(birthDate, date);
            assertTrue(date, ValidationHelper.formIsValid(form));
            assertNull(date, error(birthDate));
        }
        for (String date : invalid) {
            set(birthDate, date);
            assertFalse(date, ValidationHelper.formIsValid(form));
            assertEquals(date, "Enter a valid date of birth", error(birthDate));
        }
    }

    /**
     * Puts a month/day/year date into the field's month spinner and day and year boxes.
     */
    private static void set(BirthDateField field, String date) {
        // A limit of -1 keeps trailing empty parts: "01//" splits into "01", "" and "", so
        // parts[1] and parts[2] exist and the empty boxes are really set.
        String[] parts = date.split("/", -1);
        BaseSpinnerField spinner = (BaseSpinnerField) field.getChildFragmentManager().findFragmentById(R.id.birthDateMonthField);
        // The month spinner is zero-based: "03" selects position 2.
        spinner.spinner.setSelection(Integer.parseInt(parts[0]) - 1);
        ((BaseTextField) field.getChildFragmentManager().findFragmentById(R.id.birthDateDayField)).textField.setText(parts[1]);
        ((BaseTextField) field.getChildFragmentManager().findFragmentById(R.id.birthDateYearField)).textField.setText(parts[2]);
    }

    private BaseTextField text(String value, boolean required, String type) {
        BaseTextField field = add(new BaseTextField(), required, type);
        // The text is set only after add(), because the text box exists only once commitNow has
        // created the field's view.
        field.textField.setText(value);
        return field;
    }

    /**
     * commitNow creates the field's view at once, so its text box, checkbox or child fields are
     * ready when the caller uses them. No tag is given because callers keep the returned
     * reference.
     */
    private <T extends BaseField> T add(T field, boolean required, String type) {
        form.getChildFragmentManager().beginTransaction().add(field, null).commitNow();
        field.setIsRequired(required);
        field.setValidationType(type);
        return field;
    }

    /**
     * The error shown on the field's own error line (its root's last child, after the content that
     * may hold sub-fields), or null.
     */
    private static String error(BaseField field) {
        ViewGroup root = (ViewGroup) field.getView();
        View container = root.getChildAt(root.getChildCount() - 1);
        // A hidden error line means no error, so its leftover text is not returned.
        if (container.getVisibility() != View.VISIBLE) {
            return null;
        }
        return ((TextView) container.findViewById(R.id.baseFieldErrorText)).getText().toString();
    }
}
