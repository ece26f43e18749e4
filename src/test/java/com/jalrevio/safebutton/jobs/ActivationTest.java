package com.jalrevio.safebutton.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.jalrevio.safebutton.AppHost;
import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.base.BaseCheckboxField;
import com.jalrevio.safebutton.base.BaseFragment;
import com.jalrevio.safebutton.base.BaseTextField;
import com.jalrevio.safebutton.ui.init.InitActivity;
import com.jalrevio.safebutton.ui.sos.SosActivity;
import com.jalrevio.safebutton.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J4: the activation dialog with its code, terms and privacy fields; a refused code shows the
 * activation error; a device the server activated goes to the SOS screen on the next sync.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    @Test
    public void activationDialogChecksFieldsAndShowsRefusal() {
        AppHost host = AppHost.start();
        host.until("activation buttons", () -> host.onScreen(1103));
        host.tap(R.id.buttonsLoginBtnWrapper);
        DialogFragment dialog = host.dialog(Constants.ACT_COD_DIALOG_TAG);
        // The footer text submits the dialog; with all three fields empty, each shows its error
        // and no activate-client request is sent.
        dialog.getView().findViewById(R.id.baseDialogFooterText).performClick();
        host.pump();
        for (int field : new int[]{R.id.actDialogFieldActivationCode, R.id.actDialogFieldAgreement, R.id.actDialogFieldPrivacy}) {
            assertEquals(View.VISIBLE, field(dialog, field).getView().findViewById(R.id.baseFieldErrorContainer).getVisibility());
        }
        assertEquals(0, host.count("activate-client"));

        // Confirming the terms brings back a new activation dialog instance, which is why the wait
        // needs one other than the first, and its agreement box is already ticked.
        dialog.getView().findViewById(R.id.agreementLabel).performClick();
        host.until("terms", () -> host.dialog(Constants.SERVICE_TERMS_DIALOG_TAG) != null);
        host.dialog(Constants.SERVICE_TERMS_DIALOG_TAG).getView().findViewById(R.id.agreementConfirmBtn).performClick();
        host.until("activation dialog again", () -> host.dialog(Constants.ACT_COD_DIALOG_TAG) != null && host.dialog(Constants.ACT_COD_DIALOG_TAG) != dialog);
        DialogFragment accepted = host.dialog(Constants.ACT_COD_DIALOG_TAG);
        assertTrue(((BaseCheckboxField) field(accepted, R.id.actDialogFieldAgreement)).checkbox.isChecked());
        accepted.getView().findViewById(R.id.privacyLabel).performClick();
        host.pump();
        // The privacy link targets another app, so AppHost records the intent in external instead
        // of launching it.
        assertEquals("https://service-site.example/privacy", host.external.get(0).getDataString());
        ((BaseCheckboxField) field(accepted, R.id.actDialogFieldPrivacy)).checkbox.performClick();
        ((BaseTextField) field(accepted, R.id.actDialogFieldActivationCode)).textField.setText("AB-1234");
        accepted.getView().findViewById(R.id.baseDialogFooterText).performClick();

        host.until("activation error", () -> host.dialog(Constants.ACTIVATION_ERROR_DIALOG_TAG) != null);
        assertEquals("AB-1234", host.stub.lastRequest("activate-client").get("ActivationCode").getAsString());
    }

    @Test
    public void ticksAndLabelsStayAfterThePrivacyPage() {
        AppHost host = AppHost.start();
        host.until("activation buttons", () -> host.onScreen(1103));
        host.tap(R.id.buttonsLoginBtnWrapper);
        DialogFragment dialog = host.dialog(Constants.ACT_COD_DIALOG_TAG);
        BaseCheckboxField agreement = (BaseCheckboxField) field(dialog, R.id.actDialogFieldAgreement);
        BaseCheckboxField privacy = (BaseCheckboxField) field(dialog, R.id.actDialogFieldPrivacy);
        agreement.checkbox.performClick();
        privacy.checkbox.performClick();
        dialog.getView().findViewById(R.id.privacyLabel).performClick();
        // The browser covers the app, then the user comes back.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The platform's order for a stopped activity that returns; the ticked fields must survive
        // all five calls.
        instrumentation.callActivityOnPause(host.activity());
        instrumentation.callActivityOnStop(host.activity());
        instrumentation.callActivityOnRestart(host.activity());
        instrumentation.callActivityOnStart(host.activity());
        instrumentation.callActivityOnResume(host.activity());
        host.pump();
        assertTrue(agreement.checkbox.isChecked());
        assertTrue(privacy.checkbox.isChecked());
        // A single child shows that the label was not added a second time on return.
        assertEquals(1, privacy.labelContainer.getChildCount());
    }

    @Test
    public void deviceActivatedByServerGoesToSosScreen() {
        AppHost host = AppHost.start();
        host.until("activation buttons", () -> host.onScreen(1103));
        host.stub.activate(host.deviceId());
        host.sync();
        host.until("SOS screen", () -> host.activity() instanceof SosActivity && host.onScreen(1112));
    }

    @Test
    public void activationScreenIsNewAfterItsActivityCloses() {
        AppHost host = AppHost.start();
        host.until("activation buttons", () -> host.onScreen(1103));
        BaseFragment first = host.activity().getCurrentFragment();
        // The clear-task flag makes AppHost destroy each live activity before building the new
        // one; the extra carries fragment code 1103.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), InitActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra(Constants.FRAG_CODE_PARAM, 1103));
        host.until("activation buttons again", () -> host.onScreen(1103));
        assertNotSame(first, host.activity().getCurrentFragment());
    }

    /**
     * Looks the field up in the dialog's child fragment manager by its container id and fails at
     * once if it is absent, before any cast.
     */
    private static Fragment field(DialogFragment dialog, int id) {
        Fragment field = dialog.getChildFragmentManager().findFragmentById(id);
        assertNotNull(field);
        return field;
    }
}
