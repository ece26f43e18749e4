/*
 * Hosts the timer screen inside SosActivity and forwards each user action to a TimerPresenter,
 * which pushes the number back through setTimerValue. onCreate builds the presenter. onViewCreated
 * wires the decrease, increase and approve buttons and then asks the presenter for the starting
 * value. onStart attaches a watcher that reports every edit of the number field. The edit text
 * must be found before callInit runs, because setTimerValue writes into it.
 */
package com.jalrevio.safebutton.ui.sos.timer;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.base.BaseFragment;
import com.jalrevio.safebutton.ui.sos.SosActivity;

/**
 * showDialog from TimerContract.View is not declared here, so this class inherits it from
 * BaseFragment.
 */
public class TimerFragment extends BaseFragment implements TimerContract.View {
    private TimerPresenter presenter;
    private SosActivity sosActivity;
    /**
     * Bound in onViewCreated; setTimerValue and the approve click both read it, so neither may run
     * before the view exists.
     */
    private EditText mTimerValueEditText;

    /**
     * Single shared fragment instance; every call to newInstance returns the same object from its
     * creation until it is destroyed.
     */
    private static TimerFragment mInstance;
    public static TimerFragment newInstance() {
        if(mInstance == null)
            mInstance = new TimerFragment();
        return mInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLayoutResId(R.layout.fragment_timer);
        super.onCreate(savedInstanceState);
        // A new presenter is created on each onCreate, so the timer value starts again at
        // DEF_TIMER_VALUE whenever the fragment is recreated.
        this.presenter = new TimerPresenter(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a SosActivity; any other context makes this cast throw
        // ClassCastException.
        this.sosActivity = (SosActivity) context;
    }

    @Override
    public void onDestroy() {
        // The next newInstance builds a new fragment rather than reuse this one and its activity.
        mInstance = null;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SafeButtonApp.getInstance().getCurrentBaseActivity().showBottomMenu(true, 0);

        mTimerValueEditText = this.fragmentView.findViewById(R.id.timerValueEditText);
        ImageView timerLessTimeBtn = this.fragmentView.findViewById(R.id.timerLessTimeBtn);
        timerLessTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.callLessTimeClick();
            }
        });
        ImageView timerMoreTimeBtn = this.fragmentView.findViewById(R.id.timerMoreTimeBtn);
        timerMoreTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.callMoreTimeClick();
            }
        });
        TextView timerApproveBtn = this.fragmentView.findViewById(R.id.timerApproveBtn);
        timerApproveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw field text goes to the presenter, which parses it itself and ignores an
                // empty field.
                presenter.callApproveClick(mTimerValueEditText.getText().toString());
            }
        });

        // This runs after the edit text is found and before onStart adds the watcher, so the first
        // setText does not feed back into callTimerTextChanged.
        this.presenter.callInit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The step buttons' setText calls fire this watcher too; More turning 5 into 6 writes "6",
        // which parses back to the same 6, so mTimerValue is unchanged.
        mTimerValueEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                presenter.callTimerTextChanged(s);
            }
        });
    }

    @Override
    public void setTimerValue(int timerValue) {
        // Writes the decimal form, so 12 becomes "12".
        mTimerValueEditText.setText(Integer.valueOf(timerValue).toString());
    }

}
