package com.jalrevio.safebutton.utils.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.base.BaseActivity;

/**
 * Tells whether a network is connected and shows or hides the no-network dialog of the current
 * screen to match.
 */
public class NetworkHelper {

    private static NetworkHelper networkHelper;

    /**
     * Created on first use; synchronized so that two threads can't each build their own instance.
     */
    public static synchronized NetworkHelper getInstance() {
        if (networkHelper == null) {
            networkHelper = new NetworkHelper();
        }
        return networkHelper;
    }

    /**
     * Each call also shows or hides the dialog. A call made only to test connectivity still
     * changes what the screen shows.
     */
    public boolean getIsNetworkAvailable() {
        SafeButtonApp app = SafeButtonApp.getInstance();
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no default network, and that counts as unavailable.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isAvailable = networkInfo != null && networkInfo.isConnected();

        // Sync passes call this from the timer thread, so the dialog is changed on the UI thread;
        // a stopped screen can't show a dialog.
        BaseActivity activity = app.getCurrentBaseActivity();
        if (activity != null && app.isAppForeground()) {
            activity.runOnUiThread(() -> activity.changeNoNetworkDialogStateTo(isAvailable ? View.GONE : View.VISIBLE));
        }
        return isAvailable;
    }
}
