package com.jalrevio.safebutton.jobs;

import static org.junit.Assert.assertTrue;

import com.jalrevio.safebutton.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J1: the launcher activity starts the sync, which routes to the screen the device's state needs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallShowsActivationButtons() {
        // A fresh install is not activated, so the sync routes to the activation buttons (1103).
        AppHost host = AppHost.start();
        host.until("activation buttons", () -> host.onScreen(1103));
        // A single start sends exactly one version request.
        assertTrue(host.count("get-version") == 1);
    }

    @Test
    public void activatedDeviceShowsSosScreen() {
        AppHost host = AppHost.activated();
        // Without Play services, the SOS screen, which has a map, shows Google's dialog to resolve it.
        assertTrue(AppHost.screenTexts().contains("SafeButton won't run without Google Play services, which are not supported by your device."));
    }
}
