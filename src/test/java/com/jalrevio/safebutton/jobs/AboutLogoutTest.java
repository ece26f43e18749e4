package com.jalrevio.safebutton.jobs;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jalrevio.safebutton.AppHost;
import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.ui.client.ClientActivity;
import com.jalrevio.safebutton.ui.init.InitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J22: the about screen names the reactive company once the sync brings it; logout returns the
 * device to the activation buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutLogoutTest {

    @Test
    public void aboutShowsReactiveAndLogoutEndsActivation() {
        AppHost host = AppHost.activated();
        host.stub.setReactive(host.deviceId(), "Guard Group", "https://guard.example", "https://guard.example/logo.png");
        // The reactive data reaches the app only through a sync, so without this call the about
        // screen would not have it.
        host.sync();

        host.tap(R.id.menuItemAboutCompany);
        host.until("about", () -> host.activity() instanceof ClientActivity && host.onScreen(1100));
        TextView reactive = host.activity().findViewById(R.id.utvAboutCompanyReactiveText);
        assertEquals(View.VISIBLE, reactive.getVisibility());
        assertEquals("Your security company: Guard Group", reactive.getText().toString());
        assertEquals("https://guard.example", ((TextView) host.activity().findViewById(R.id.utvAboutCompanyReactiveSite)).getText().toString());

        host.tap(R.id.logoutBtn);
        host.until("logout dialog", () -> dialog(host) != null);
        dialog(host).getDialog().findViewById(R.id.yesNoDialogYesBtnWrapper).performClick();
        host.until("activation buttons", () -> host.activity() instanceof InitActivity && host.onScreen(1103));
        assertEquals(1, host.count("logout-client"));
    }

    /**
     * Unlike host.dialog, this does not check that the dialog is showing, so it is non-null as
     * soon as the fragment is added under the tag.
     */
    private static DialogFragment dialog(AppHost host) {
        return (DialogFragment) host.activity().getSupportFragmentManager().findFragmentByTag("lougout_confirm_dialog_tag");
    }
}
