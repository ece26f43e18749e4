/*
 * Fragment field that puts one checkbox into the shared BaseField frame. The parent's onCreateView
 * runs first so fieldContent exists, then the checkbox layout is added to it. The checkbox and its
 * label container are public for the hosting screen.
 */
package com.jalrevio.safebutton.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.jalrevio.safebutton.R;

public class BaseCheckboxField extends BaseField {

    //CheckBox
    public CheckBox checkbox;
    public boolean isChecked = false;

    public FrameLayout labelContainer;

    public static BaseCheckboxField newInstance() {
        BaseCheckboxField fragment = new BaseCheckboxField();
        return fragment;
    }

    public BaseCheckboxField() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View checkboxView = getActivity().getLayoutInflater().inflate(R.layout.fragment_checkbox_field, null);
        //CheckBox
        checkbox = checkboxView.findViewById(R.id.baseCheckboxField);
        // isChecked is read only here, so it must be set before the view is created; later changes
        // to the field do not reach the checkbox.
        checkbox.setChecked(isChecked);
        labelContainer = checkboxView.findViewById(R.id.baseCheckboxFieldLabelContainer);

        fieldContent.addView(checkboxView);
        return fragmentView;
    }
}
