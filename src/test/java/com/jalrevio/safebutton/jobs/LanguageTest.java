/*
 * Taps the EN/RU switches on the init screen and in the drawer and checks the texts shown after
 * each tap. The restart is simulated by resetting the application's resources to English and
 * relaunching InitActivity on a cleared task, so Russian texts after that can only come from a
 * stored choice.
 */
package com.jalrevio.safebutton.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.TextView;

import com.jalrevio.safebutton.AppHost;
import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.ui.init.InitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;

/**
 * J23: the init screen's and the drawer's EN/RU switch the texts on screen, and the choice stays
 * after a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void initSwitchChangesTextsAndStaysAfterRestart() {
        AppHost host = AppHost.start();
        host.until("activation buttons", () -> host.onScreen(1103));
        assertTrue(AppHost.screenTexts().contains("Activate"));

        // The texts change at once, within the same activity, with no relaunch.
        host.tap(R.id.initRuTextView);
        assertTrue(AppHost.screenTexts().containsAll(List.of("Активировать", "Позвонить оператору")));

        // A restart: the process' resources come back in the device's language; the activity
        // is launched anew.
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // Copies the configuration, sets English on the copy and applies it to the application
        // resources, undoing the switch the way a new process would.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(Locale.ENGLISH);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        // CLEAR_TASK drops the running activities, so the init screen is built again from the
        // reset resources.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), InitActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
        host.until("activation buttons again", () -> host.activity() != null && host.onScreen(1103));
        // Russian text right after the resources were reset to English shows the choice is kept
        // outside the resources.
        assertTrue(AppHost.screenTexts().contains("Активировать"));
        assertFalse(AppHost.screenTexts().contains("Activate"));

        host.tap(R.id.initEngTextView);
        assertTrue(AppHost.screenTexts().contains("Activate"));
    }

    /**
     * The drawer's switch is checked on the SOS screen of an activated device.
     */
    @Test
    public void drawerSwitchChangesTexts() {
        AppHost host = AppHost.activated();
        assertTrue(AppHost.screenTexts().contains("Police"));

        host.tap(R.id.menuButton);
        host.tap(R.id.menuRuTextView);
        assertTrue(AppHost.screenTexts().contains("Полиция"));
        assertFalse(AppHost.screenTexts().contains("Police"));
        // The drawer's own item changes language too, and is checked by its exact text.
        assertEquals("Настройки профиля", ((TextView) host.activity().findViewById(R.id.menuItemProfileSetting)).getText().toString());
    }
}
