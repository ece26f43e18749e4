package com.jalrevio.safebutton.ui.sos;

import android.content.Intent;
import android.os.Bundle;

import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.base.BaseActivity;
import com.jalrevio.safebutton.ui.sos.alarm.AlarmFragment;
import com.jalrevio.safebutton.utils.Constants;

public class SosActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The current activity is read before this one is created, so it is still the one that
        // launched the SOS screen.
        if (SafeButtonApp.getInstance().getCurrentBaseActivity() != null) {
            // Hide the bottom menu of the current activity
            SafeButtonApp.getInstance().getCurrentBaseActivity().showBottomMenu(false, 0);
        }

        // Flags must be set before super.onCreate so the base activity sets up its components from
        // them.
        setComponentsAvailability(true, true, true);

        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra leaves the code at 0, which matches no dialog handled below.
        int dialogCode = 0;
        if (intent != null && intent.hasExtra(Constants.DIALOG_CODE_PARAM)) {
            dialogCode = intent.getIntExtra(Constants.DIALOG_CODE_PARAM, 0);
        }
        // SOS_BTN_FRAG_CODE is used both when the extra is absent and as getIntExtra's fallback, so
        // both paths agree.
        int fragCode = Constants.SOS_BTN_FRAG_CODE; // Default fragment code when nothing is specified
        if (intent != null && intent.hasExtra(Constants.FRAG_CODE_PARAM)) {
            fragCode = intent.getIntExtra(Constants.FRAG_CODE_PARAM, Constants.SOS_BTN_FRAG_CODE);
        }

        // The fragment must be shown before the check below, because the cast relies on sbFragment
        // already holding it.
        showFragment(0, fragCode, 0);

        // If the alarm fragment is shown and the chat dialog was requested - open the chat dialog in AlarmFragment
        if (fragCode == Constants.ALARM_FRAG_CODE && dialogCode == Constants.CHAT_DIALOG_CODE) {
            ((AlarmFragment) sbFragment).setNeedToOpenChatDialog();
        }
    }
}
