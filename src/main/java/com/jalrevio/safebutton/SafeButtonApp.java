/*
 * Startup order matters here. attachBaseContext wraps the base context in the saved language
 * before onCreate runs, and onCreate publishes the singleton before anything else can read it. The
 * lifecycle callbacks registered in onCreate keep two pieces of state that other classes read: the
 * activity used to show dialogs, and a count of started activities. The default exception handler
 * replaces the crashing process with a fresh task that shows the stack trace.
 */
package com.jalrevio.safebutton;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.jalrevio.safebutton.base.BaseActivity;
import com.jalrevio.safebutton.ui.log_report.LogReportActivity;
import com.jalrevio.safebutton.utils.Constants;
import com.jalrevio.safebutton.utils.SyncService;
import com.jalrevio.safebutton.utils.helpers.LanguageHelper;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The application: holds the shared instance, tracks the current BaseActivity and whether the app
 * is in the foreground, starts the sync service and sends uncaught exceptions to the log report
 * screen.
 */
public class SafeButtonApp extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Assigned in onCreate and never cleared, so getInstance returns null only before onCreate has
     * run.
     */
    private static SafeButtonApp instance;
    private BaseActivity currentBaseActivity;
    /**
     * Holds started minus stopped activities. When moving from one activity to another, the new
     * one is started before the old one is stopped, so the count goes 1, 2, 1 and never reaches
     * zero during the switch.
     */
    private int startedActivityCount = 0;

    public static SafeButtonApp getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LanguageHelper.onAttach(base));
    }

    @Override
    public void onCreate() {
        // Set first: Constants.LOGGING_DIR reads the instance when Constants is loaded.
        instance = this;
        super.onCreate();
        registerActivityLifecycleCallbacks(this);

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                StringWriter stackTrace = new StringWriter();
                throwable.printStackTrace(new PrintWriter(stackTrace));

                Intent intent = new Intent(instance, LogReportActivity.class);
                // The handler runs outside any activity, so NEW_TASK is required to start an
                // activity from the application context. CLEAR_TASK drops the crashed task's back
                // stack so the report screen is the only activity left.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra(Constants.SEND_LOG_MESSAGE, stackTrace.toString());
                intent.putExtra(Constants.SEND_LOG_TYPE, Constants.UNCAUGHT_EXCEPTION_LOG_TYPE);
                startActivity(intent);
                // Ends the process right after the start request so the crashed state does not
                // keep running.
                Process.killProcess(Process.myPid());
            }
        });
    }

    /**
     * The BaseActivity last created or resumed and not yet destroyed, or null.
     */
    public BaseActivity getCurrentBaseActivity() {
        return currentBaseActivity;
    }

    public boolean isAppForeground() {
        return startedActivityCount > 0;
    }

    /**
     * Placeholder text shown for a missing value.
     */
    public String getNoValue() {
        return "-";
    }

    public void appStart() {
        startService(new Intent(this, SyncService.class));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof BaseActivity) {
            currentBaseActivity = (BaseActivity) activity;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof BaseActivity) {
            currentBaseActivity = (BaseActivity) activity;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivityCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The identity check stops an older activity's late destruction from clearing a newer one.
        // For example, A resumed, then B resumed, then A destroyed leaves B in place.
        if (activity == currentBaseActivity) {
            currentBaseActivity = null;
        }
    }
}
