/*
 * Supplies the loading screen as one shared fragment: newInstance creates it on the first call and
 * returns that cached object afterwards, and onCreate sets fragment_loading before the base
 * onCreate runs.
 */
package com.jalrevio.safebutton.ui.init;

import android.os.Bundle;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.base.BaseFragment;

public class LoadingFragment extends BaseFragment {
    private static LoadingFragment loadingFragment;

    public static LoadingFragment newInstance() {

        if (loadingFragment == null) {
            loadingFragment = new LoadingFragment();
        }

        return loadingFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLayoutResId(R.layout.fragment_loading);
        super.onCreate(savedInstanceState);
    }
}
