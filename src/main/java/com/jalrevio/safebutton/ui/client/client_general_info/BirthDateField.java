/*
 * A composite birth-date field made of a month spinner plus day and year text fields, hosted as
 * child fragments in its own layout. onViewCreated finds the children by id and sets the month
 * list, numeric input and length limits. The other methods need it to have run first, because they
 * use the three references directly. getBirthDate joins the parts into a month/day/year string,
 * setBirthday splits a stored date back into them through TimeHelper, and error display swaps the
 * children's footer lines for the field's own error.
 */
package com.jalrevio.safebutton.ui.client.client_general_info;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.base.BaseField;
import com.jalrevio.safebutton.base.BaseSpinnerField;
import com.jalrevio.safebutton.base.BaseTextField;
import com.jalrevio.safebutton.utils.helpers.TimeHelper;

import java.util.List;

public class BirthDateField extends BaseField {

    /**
     * Spinner position p stands for month p + 1.
     */
    private BaseSpinnerField monthSpinnerField;
    private BaseTextField dayTextField;
    private BaseTextField yearTextField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent and added to fieldContent by hand, so layout params from
        // the parent are not applied at inflate time.
        View birthDateView = inflater.inflate(R.layout.field_birth_date, null);
        fieldContent.addView(birthDateView);

        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        List<Fragment> receivedFragments = getChildFragmentManager().getFragments();
        // A child whose id matches none of the three is ignored.
        if(receivedFragments != null)
        {
            for (Fragment fragment : receivedFragments)
            {
                int fieldId = fragment.getId();
                boolean isProcessed = false;
                if(fieldId == R.id.birthDateMonthField)
                {
                    isProcessed = true;
                    monthSpinnerField = (BaseSpinnerField) fragment;
                    monthSpinnerField.setAdapter(getActivity(), R.array.birth_month, R.layout.item_list_birth_month);
                }

                if(!isProcessed && fieldId == R.id.birthDateDayField)
                {
                    isProcessed = true;
                    dayTextField = (BaseTextField) fragment;
                    dayTextField.textField.setInputType(InputType.TYPE_CLASS_NUMBER);
                    // Day uses the numeric keyboard and takes at most two characters.
                    dayTextField.textField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
                }

                if(!isProcessed && fieldId == R.id.birthDateYearField)
                {
                    yearTextField = (BaseTextField) fragment;
                    yearTextField.textField.setInputType(InputType.TYPE_CLASS_NUMBER);
                    // Year uses the numeric keyboard and takes at most four characters.
                    yearTextField.textField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
                }
            }
        }
    }

    public String getBirthDate()
    {
        // Positions are zero-based, so adding 1 gives the month number.
        int pos = monthSpinnerField.spinner.getSelectedItemPosition() + 1;
        String day = dayTextField.textField.getText().toString();
        String year = yearTextField.textField.getText().toString();

        StringBuilder builder = new StringBuilder();
        // Only the month is zero-padded: position 2, day "5" and year "1990" give "03/5/1990"; day
        // and year go in as typed, empty ones included.
        if(pos < 10)
        {
            builder.append("0");
        }

        builder.append(pos);
        builder.append("/");
        builder.append(day);
        builder.append("/");
        builder.append(year);

        return builder.toString();
    }

    public void setBirthday(String birthdayDate)
    {
        if(!TextUtils.isEmpty(birthdayDate))
        {
            String resultStr = TimeHelper.getMonthFromDate(birthdayDate);
            if(!TextUtils.isEmpty(resultStr))
            {
                // A month string of "07" gives position 6; a non-numeric string throws
                // NumberFormatException.
                int pos = Integer.valueOf(resultStr) - 1;
                // A month outside the list leaves the spinner on its current item.
                if(pos >= 0 && pos < monthSpinnerField.spinner.getAdapter().getCount())
                {
                    monthSpinnerField.spinner.setSelection(pos);
                }
            }

            resultStr = TimeHelper.getDayFromDate(birthdayDate);
            // Each part is set only when TimeHelper returns text, so a missing part leaves its
            // field as it was.
            if(!TextUtils.isEmpty(resultStr))
            {
                dayTextField.textField.setText(resultStr);
            }

            resultStr = TimeHelper.getYearFromDate(birthdayDate);
            if(!TextUtils.isEmpty(resultStr))
            {
                yearTextField.textField.setText(resultStr);
            }
        }
    }

    @Override
    public void showError(int errorTextResId)
    {
        // The children's footer lines are hidden before the base error is shown, and hideError
        // shows them again.
        monthSpinnerField.changeFooterLineVisibility(View.INVISIBLE);
        dayTextField.changeFooterLineVisibility(View.INVISIBLE);
        yearTextField.changeFooterLineVisibility(View.INVISIBLE);
        super.showError(errorTextResId);
    }

    @Override
    public void hideError()
    {
        monthSpinnerField.changeFooterLineVisibility(View.VISIBLE);
        dayTextField.changeFooterLineVisibility(View.VISIBLE);
        yearTextField.changeFooterLineVisibility(View.VISIBLE);
        super.hideError();
    }

    public void resetBirthMonthField(){
        // Rebuilds the month adapter from resources; GeneralInfoFragment calls this after a
        // language change so the month names are reloaded.
        monthSpinnerField.setAdapter(getActivity(), R.array.birth_month, R.layout.item_list_birth_month);
    }
}
