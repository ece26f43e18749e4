package com.jalrevio.safebutton.ui.init.buttons;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.base.BaseFragment;
import com.jalrevio.safebutton.ui.init.InitActivity;
import com.jalrevio.safebutton.utils.Constants;

public class ButtonsFragment extends BaseFragment implements ButtonsContract.View {

    /**
     * The instance is cached statically, so newInstance returns the same fragment object until it
     * is destroyed.
     */
    private static ButtonsFragment buttonsFragment;
    private InitActivity initActivity;

    private FrameLayout loginBtnWrapper;

    private ButtonsPresenter presenter;

    public static ButtonsFragment newInstance() {
        if (buttonsFragment == null) {
            buttonsFragment = new ButtonsFragment();
        }

        return buttonsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Setting up layout resource id
        setLayoutResId(R.layout.fragment_buttons);
        // The layout id must be set before super.onCreate, which inflates from it.
        super.onCreate(savedInstanceState);

        presenter = new ButtonsPresenter(this);
        // This cast assumes the fragment is hosted only by InitActivity; any other host throws
        // ClassCastException.
        initActivity = (InitActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        // The next newInstance builds a new fragment rather than reuse this one and its activity.
        buttonsFragment = null;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Opening the activation dialog
        loginBtnWrapper = fragmentView.findViewById(R.id.buttonsLoginBtnWrapper);
        loginBtnWrapper.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ACT_COD_DIALOG_CODE opens the activation dialog with the agreement box unticked.
                presenter.callOpenDialog(Constants.ACT_COD_DIALOG_CODE, false);
            }
        });
    }
}
