/*
 * Abstract fragment base for form fields: onCreateView inflates a shared frame with a label, an
 * empty content container and an error row, and subclasses call it first and then add their own
 * input into fieldContent. The other methods toggle the error row, set the label and hold required
 * and validation-type flags for callers. Every view method needs onCreateView to have run.
 */
package com.jalrevio.safebutton.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.utils.UTextView;

public abstract class BaseField extends Fragment {

    private ConstraintLayout errorContainer;
    private UTextView errorTextView, label;

    protected FrameLayout fieldContent;
    protected View fragmentView;
    private boolean isLabelEnabled = true;
    private int errorTextResId = R.string.error;
    private boolean isRequired = false;
    private String validationType = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_base_field, container, false);
        label = fragmentView.findViewById(R.id.baseFieldLabel);
        fieldContent = fragmentView.findViewById(R.id.baseFieldContent);
        errorContainer = fragmentView.findViewById(R.id.baseFieldErrorContainer);
        errorTextView = fragmentView.findViewById(R.id.baseFieldErrorText);

        return fragmentView;
    }

    public String getValidationType() {
        return validationType;
    }

    public void setIsRequired(boolean enabled) {
        isRequired = enabled;
    }

    public void setValidationType(String validationType) {
        // Null or empty input is ignored, so the previous type (initially empty) is kept.
        if(!TextUtils.isEmpty(validationType)) this.validationType = validationType;
    }

    public void changeFooterLineVisibility(int visibility) {

    }

    public void disableFooterLine() {

    }

    /**
     * INVISIBLE keeps the label's space in the layout; after this call, setLabel is ignored.
     */
    public void disableLabel() {
        label.setVisibility(View.INVISIBLE);
        isLabelEnabled = false;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void showError(int errorTextResId) {

        // Zero or negative ids fall back to the generic R.string.error text.
        if (errorTextResId > 0) {
            this.errorTextResId = errorTextResId;
        } else {
            this.errorTextResId = R.string.error;
        }

        errorTextView.setText(this.errorTextResId);
        errorContainer.setVisibility(View.VISIBLE);
    }

    public void hideError() {
        errorContainer.setVisibility(View.GONE);
    }

    public void setLabel(int labelTextResId) {
        if(isLabelEnabled) {
            label.setTextResourceId(labelTextResId);
            label.resetText();
        }
    }
}
