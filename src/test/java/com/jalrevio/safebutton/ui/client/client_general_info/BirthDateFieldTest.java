/*
 * Hosts a BirthDateField in a themed FragmentActivity and reaches its month spinner and its day
 * and year boxes through the field's child fragment manager. It checks both directions:
 * getBirthDate builds the text from the spinner position and the boxes' raw text, and setBirthday
 * splits a stored date back into them.
 */
package com.jalrevio.safebutton.ui.client.client_general_info;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.base.BaseSpinnerField;
import com.jalrevio.safebutton.base.BaseTextField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * BirthDateField's date: month/day/year built from its spinner and boxes, and a stored date put back.
 */
@RunWith(RobolectricTestRunner.class)
public class BirthDateFieldTest {

    @Test
    public void dateIsBuiltAndRestored() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        FragmentActivity activity = controller.setup().get();
        BirthDateField field = new BirthDateField();
        // commitNow runs the transaction at once, so the child fields and their views exist before
        // the findFragmentById lookups below.
        activity.getSupportFragmentManager().beginTransaction().add(field, "birth").commitNow();
        BaseSpinnerField month = (BaseSpinnerField) field.getChildFragmentManager().findFragmentById(R.id.birthDateMonthField);
        BaseTextField day = (BaseTextField) field.getChildFragmentManager().findFragmentById(R.id.birthDateDayField);
        BaseTextField year = (BaseTextField) field.getChildFragmentManager().findFragmentById(R.id.birthDateYearField);

        // Spinner position 2 gives month "03": the month is the zero-based position plus one,
        // padded to two digits. The day keeps the typed "7" as it is.
        month.spinner.setSelection(2);
        day.textField.setText("7");
        year.textField.setText("1990");
        assertEquals("03/7/1990", field.getBirthDate());
        // The last position, 11, gives "12".
        month.spinner.setSelection(11);
        day.textField.setText("25");
        year.textField.setText("2000");
        assertEquals("12/25/2000", field.getBirthDate());

        // An empty stored date changes nothing: the spinner and boxes keep what was entered
        // before.
        field.setBirthday("");
        assertEquals("12/25/2000", field.getBirthDate());
        // Month 10 selects position 9 and day 5 is written zero-padded as "05". Reading back
        // therefore gives the padded form, not the text that was passed in.
        field.setBirthday("10/5/1985");
        assertEquals(9, month.spinner.getSelectedItemPosition());
        assertEquals("05", day.textField.getText().toString());
        assertEquals("10/05/1985", field.getBirthDate());
    }
}
