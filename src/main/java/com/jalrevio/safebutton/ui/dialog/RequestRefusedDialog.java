/*
 * An OK dialog telling the user a request was refused. Its OK button does not call the listener;
 * instead it closes the dialog and re-enables the send controls on the current screen.
 */
package com.jalrevio.safebutton.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.base.BaseActivity;
import com.jalrevio.safebutton.base.BaseFragment;
import com.jalrevio.safebutton.ui.sos.sos_btn.SosBtnFragment;
import com.jalrevio.safebutton.utils.UButton;

public class RequestRefusedDialog extends OkDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (titleTextView != null) {
            titleTextView.setText("");
        }
        if (bodyTextView != null) {
            bodyTextView.setText(R.string.request_refused);
        }
        // Replaces the listener-forwarding click set in onCreateDialog. DialogFragment runs
        // onCreateDialog before onCreateView, so confirmBtn is already found here.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlockSendRequestBtn();
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void unlockSendRequestBtn() {
        BaseFragment fragment;
        BaseActivity baseActivity = SafeButtonApp.getInstance().getCurrentBaseActivity();
        if (baseActivity != null) {
            baseActivity.closeSBDialog(this);
            fragment = baseActivity.getCurrentFragment();
            // On the SOS button screen, that screen's presenter resets the button; this check
            // alone justifies casting the current fragment to SosBtnFragment.
            if (baseActivity.isSosBtnFragmentOnScreen()) {
                ((SosBtnFragment) fragment).presenter.callResetSosButton();
            } else {
                if (fragment != null && fragment.fragmentView != null) {
                    unlockUButton(fragment.fragmentView);
                }
            }
        }
    }

    /**
     * Walks the view tree depth first and unlocks each UButton it finds. A UButton matches only if
     * it is also a ViewGroup, and its children are not searched. Each call catches its own
     * exceptions, so a failure in one branch still lets sibling branches be walked.
     */
    private void unlockUButton(View view) {

        try {
            if (view instanceof ViewGroup) {
                if (view instanceof UButton) {
                    ((UButton) view).unlockButton();
                } else {
                    ViewGroup viewGroup = (ViewGroup) view;
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        unlockUButton(viewGroup.getChildAt(i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
