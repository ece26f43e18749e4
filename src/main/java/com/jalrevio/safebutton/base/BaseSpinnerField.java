/*
 * Fragment field that places a Spinner into the BaseField frame; setAdapter later fills it from a
 * string-array resource.
 */
package com.jalrevio.safebutton.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.jalrevio.safebutton.R;

public class BaseSpinnerField extends BaseField {

    public Spinner spinner;

    private ArrayAdapter<CharSequence> adapter;

    public static BaseSpinnerField newInstance() {
        BaseSpinnerField fragment = new BaseSpinnerField();
        return fragment;
    }

    public BaseSpinnerField() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without a parent and then appended to fieldContent, which the super call must
        // have created first.
        View spinnerView = getActivity().getLayoutInflater().inflate(R.layout.field_spinner, null);

        spinner = spinnerView.findViewById(R.id.spinnerFieldSpinner);

        fieldContent.addView(spinnerView);
        return fragmentView;
    }

    /**
     * Needs the view to exist, since spinner is assigned in onCreateView. The same item layout is
     * used for the closed spinner and for each drop-down row.
     */
    public void setAdapter(Context context, int arrayResId, int simpleSpinnerItem) {
        adapter = ArrayAdapter.createFromResource(context,
                arrayResId, simpleSpinnerItem);
        adapter.setDropDownViewResource(simpleSpinnerItem);
        spinner.setAdapter(adapter);
    }
}
