/*
 * A BaseDialog that reports a lost connection. It sets the header and footer texts and turns off
 * the close button before the base call, then returns the dialogView field instead of the base
 * call's return value.
 */
package com.jalrevio.safebutton.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.base.BaseDialog;

public class NoNetworkDialog extends BaseDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHeaderResId(R.string.connection_lost);
        setFooterText(R.string.network_error, null);
        setCloseBtnAvailability(false);
        super.onCreateView(inflater, container, savedInstanceState);
        return dialogView;
    }

    @Override
    public void onDestroyView() {
        closeDialog();
        super.onDestroyView();
    }
}
