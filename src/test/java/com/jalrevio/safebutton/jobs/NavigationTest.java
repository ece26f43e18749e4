/*
 * Moves through the app with the drawer, the bottom bar, the toolbar's home button and back, and
 * checks the activity and the fragment shown after each step. Back on the SOS screen must show the
 * close dialog without finishing, and Yes must finish that activity. A second test opens each
 * listed screen twice in fresh client activities and checks that it gets a new fragment object
 * each time.
 */
package com.jalrevio.safebutton.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.jalrevio.safebutton.AppHost;
import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.base.BaseActivity;
import com.jalrevio.safebutton.base.BaseFragment;
import com.jalrevio.safebutton.ui.client.ClientActivity;
import com.jalrevio.safebutton.ui.client.client_general_info.GeneralInfoFragment;
import com.jalrevio.safebutton.ui.client.consult.ConsultFragment;
import com.jalrevio.safebutton.ui.sos.SosActivity;
import com.jalrevio.safebutton.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J24: the drawer, the bottom bar, the toolbar's home button and back lead to the right screens;
 * back on the last screen asks to close the app, and Yes closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void menusAndBackLeadToTheRightScreens() {
        AppHost host = AppHost.activated();

        host.tap(R.id.menuButton);
        host.tap(R.id.menuItemProfileSetting);
        host.until("profile", () -> host.activity() instanceof ClientActivity && host.onScreen(1105));
        host.tap(R.id.bottomMenuLegal);
        host.until("legal support", () -> host.onScreen(1104));

        // Back from legal support returns to the general info fragment inside the same client
        // activity.
        host.activity().onBackPressed();
        host.pump();
        assertTrue(shown(host) instanceof GeneralInfoFragment);
        host.tap(R.id.bottomMenuLegal);
        host.until("legal support again", () -> shown(host) instanceof ConsultFragment);

        // The home button leaves the client activity for the SOS screen.
        host.tap(R.id.homeBtnWrapper);
        host.until("SOS screen again", () -> host.activity() instanceof SosActivity && host.onScreen(1112));

        // Held in a variable so the same activity is checked for finishing even if host.activity
        // changes.
        BaseActivity last = host.activity();
        last.onBackPressed();
        host.pump();
        DialogFragment dialog = (DialogFragment) last.getSupportFragmentManager().findFragmentByTag(Constants.CLOSE_APP_APPROVE_DIALOG_TAG);
        assertTrue(AppHost.screenTexts().contains("Close the app?"));
        // The back press alone only shows the dialog and does not finish the activity.
        assertFalse(last.isFinishing());
        dialog.getDialog().findViewById(R.id.yesNoDialogYesBtnWrapper).performClick();
        host.pump();
        assertTrue(last.isFinishing());
    }

    @Test
    public void screensAreNewAfterTheirActivityCloses() {
        AppHost host = AppHost.activated();
        // Each screen code is opened twice, and the two fragments must be different objects.
        for (int code : new int[]{1101, 1105, 1114, 1100}) {
            BaseFragment first = open(host, code);
            assertNotSame(first, open(host, code));
        }
    }

    /**
     * Opens the screen in a new client activity, the others closed.
     */
    private static BaseFragment open(AppHost host, int code) {
        // CLEAR_TASK closes the earlier activities, and FRAG_CODE_PARAM chooses the screen the new
        // client activity shows.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), ClientActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra(Constants.FRAG_CODE_PARAM, code));
        host.until("screen " + code, () -> host.onScreen(code));
        // The activity's current fragment is returned for the identity check.
        return host.activity().getCurrentFragment();
    }

    private static Fragment shown(AppHost host) {
        // Reads the fragment that sits in the dataFragment container of the support fragment
        // manager.
        return host.activity().getSupportFragmentManager().findFragmentById(R.id.dataFragment);
    }
}
