/*
 * Fragment field that places an edit view from the field_text layout into the BaseField frame and
 * lets callers set its hint by resource id.
 */
package com.jalrevio.safebutton.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.utils.UEditTextView;

public class BaseTextField extends BaseField {

    public UEditTextView textField;
    public boolean mIsHintEnabled = true;

    public static BaseTextField newInstance() {
        BaseTextField fragment = new BaseTextField();
        return fragment;
    }

    public BaseTextField() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without a parent and appended to fieldContent, which the super call creates.
        View textFieldView = getActivity().getLayoutInflater().inflate(R.layout.field_text, null);
        textField = textFieldView.findViewById(R.id.textFieldText);

        fieldContent.addView(textFieldView);
        return fragmentView;
    }

    public void setHint(int resourceId) {
        // Clearing mIsHintEnabled makes this a no-op; otherwise textField must already exist, so
        // call it after onCreateView.
        if(mIsHintEnabled) {
            textField.setHintResourceId(resourceId);
            textField.resetText();
        }
    }
}
