/*
 * Stores the chosen language in shared preferences and applies it in two ways. New contexts get a
 * configuration copy at attach time, while changeUILang changes the live Resources of the activity
 * and the application. It then walks the view tree so language-aware views re-read their strings.
 */
package com.jalrevio.safebutton.utils.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.base.BaseActivity;
import com.jalrevio.safebutton.base.BaseFragment;
import com.jalrevio.safebutton.utils.UEditTextView;
import com.jalrevio.safebutton.utils.UTextView;

import java.util.Locale;

/**
 * Keeps the UI language ("en" or "ru") and applies it to contexts, resources and the texts on
 * screen.
 */
public class LanguageHelper {

    private static final String PREFS_NAME = "safe_button_prefs";
    private static final String LANGUAGE_KEY = "language";

    public static Context onAttach(Context context) {
        // Called from attachBaseContext, so the language is read from the base context's
        // preferences before the application has finished creating.
        return context.createConfigurationContext(getConfiguration(context, getLanguage(context)));
    }

    /**
     * Saves the language, applies it to the activity and the app, re-resolves the texts under
     * rootView and tells the fragment (may be null).
     */
    public static void changeUILang(BaseActivity activity, String lang, View rootView, BaseFragment fragment) {
        SafeButtonApp app = SafeButtonApp.getInstance();
        // apply writes to disk later but updates the in-memory preferences at once, so
        // getResources called right after already sees the new language.
        app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(LANGUAGE_KEY, lang).apply();
        updateResources(activity.getResources(), lang);
        // Both are updated because the activity and the application hold separate Resources
        // objects. Skipping the application's would leave code that reads through it in the old
        // language.
        updateResources(app.getResources(), lang);

        resetTexts(rootView);
        if (fragment != null) {
            fragment.onLangChanged();
        }
    }

    public static String getLanguage() {
        return getLanguage(SafeButtonApp.getInstance());
    }

    /**
     * The app's resources in the saved language.
     */
    public static Resources getResources() {
        SafeButtonApp app = SafeButtonApp.getInstance();
        // Builds a new configuration context on each call rather than caching one, so the result
        // always follows the saved language.
        return app.createConfigurationContext(getConfiguration(app, getLanguage(app))).getResources();
    }

    private static String getLanguage(Context context) {
        // The default when nothing is saved: a device set to Russian gives "ru", and any other
        // device language, for example "de", gives "en".
        String defaultLang = "ru".equals(Locale.getDefault().getLanguage()) ? "ru" : "en";
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(LANGUAGE_KEY, defaultLang);
    }

    private static Configuration getConfiguration(Context context, String lang) {
        // Copies the current configuration so only the locale changes and the context's own
        // configuration is left untouched.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(lang));
        return configuration;
    }

    @SuppressWarnings("deprecation")
    private static void updateResources(Resources resources, String lang) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(new Locale(lang));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private static void resetTexts(View view) {
        if (view instanceof UTextView) {
            ((UTextView) view).resetText();
        } else if (view instanceof UEditTextView) {
            ((UEditTextView) view).resetText();
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                resetTexts(viewGroup.getChildAt(i));
            }
        }
    }
}
