package com.jalrevio.safebutton.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalrevio.safebutton.AppHost;
import com.jalrevio.safebutton.service.StateService;
import com.jalrevio.safebutton.ui.init.InitActivity;
import com.jalrevio.safebutton.utils.Constants;
import com.jalrevio.safebutton.utils.SyncService;
import com.jalrevio.safebutton.utils.helpers.TimeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * J27: no network shows NoNetworkDialog, a refused request RequestRefusedDialog, sync failures
 * long after the last answer TechnicalInfoDialog.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusDialogsTest {

    /**
     * System property holding the API base URL. Tests that point it elsewhere must set it back.
     */
    private static final String API_URL = "safebutton.api.url";

    @Test
    public void noNetworkDialogComesAndGoesWithTheNetwork() {
        AppHost host = AppHost.activated();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connected network can be restored after the offline part.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        int sent = host.count("sync-state");
        SyncService.getInstance().callImmediateSync();
        host.until("no network dialog", () -> AppHost.screenTexts().contains("Connection lost"));
        // An unchanged sync-state count shows the pass made while offline sent no request.
        assertEquals(sent, host.count("sync-state"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        host.sync();
        // Once the network is back, one sync pass removes the no-network dialog.
        assertTrue(host.dialog(Constants.NO_NETWORK_DIALOG_TAG) == null);
    }

    @Test
    public void unreachableServerShowsRequestRefused() {
        AppHost host = AppHost.prepare();
        String url = System.getProperty(API_URL);
        try {
            System.setProperty(API_URL, "http://127.0.0.1:1/api/v3/");
            host.launch(new Intent(RuntimeEnvironment.getApplication(), InitActivity.class));
            host.until("request refused", () -> AppHost.screenTexts().contains("Request refused, try again"));
        } finally {
            System.setProperty(API_URL, url);
        }
    }

    @Test
    public void syncFailuresLongAfterTheLastAnswerShowTechnicalInfo() throws Exception {
        AppHost host = AppHost.activated();
        host.stub.stop();
        try {
            SyncService.getInstance().callImmediateSync();
            // Waiting for the first failure timestamp makes the pass below a repeated failure
            // rather than the first one.
            host.until("first failure", () -> !StateService.getInstance().sendStateFailureTimestamp.isEmpty());
            // Five minutes pass without an answer.
            StateService.getInstance().sendStateResponseTimestamp = TimeHelper.getTimestampLessOn(System.currentTimeMillis(), 1);
            SyncService.getInstance().callImmediateSync();
            host.until("technical info", () -> AppHost.screenTexts().contains("Technical work is in progress. Please try again later."));
        } finally {
            host.stub.start();
            // Points the property back at the restarted stub's base URL so following tests reach
            // it.
            System.setProperty(API_URL, host.stub.baseUrl());
        }
    }

}
