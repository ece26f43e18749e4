/*
 * Starts the app on its activation screen and swaps the JVM default locale to see what
 * LanguageHelper reports before any choice is made. It then taps the Russian option and checks
 * that the choice overrides both the default locale and a context configured for English.
 */
package com.jalrevio.safebutton.utils.helpers;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Configuration;

import com.jalrevio.safebutton.AppHost;
import com.jalrevio.safebutton.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * LanguageHelper's saved language: the device's language ("ru" or else "en") until the user
 * chooses one, then the choice for every context and resource lookup.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageHelperTest {

    @Test
    public void savedLanguageFollowsDeviceUntilChosen() {
        AppHost host = AppHost.start();
        host.until("activation buttons", () -> host.onScreen(1103));
        // Locale.setDefault is JVM-wide, so the device locale is saved here and put back in
        // finally; otherwise the change would carry into later tests.
        Locale device = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("ru", "RU"));
            assertEquals("ru", LanguageHelper.getLanguage());
            // Any device language other than Russian, German here, gives "en".
            Locale.setDefault(Locale.GERMANY);
            assertEquals("en", LanguageHelper.getLanguage());

            host.tap(R.id.initRuTextView);
            assertEquals("ru", LanguageHelper.getLanguage());
            assertEquals("Активировать", LanguageHelper.getResources().getString(R.string.login_button));
            Configuration english = new Configuration();
            english.setLocale(Locale.ENGLISH);
            Context base = RuntimeEnvironment.getApplication().createConfigurationContext(english);
            // onAttach wraps a base context whose configuration is English, yet the chosen Russian
            // still decides which strings its resources return.
            assertEquals("Активировать", LanguageHelper.onAttach(base).getResources().getString(R.string.login_button));
        } finally {
            Locale.setDefault(device);
        }
    }
}
