package com.jalrevio.safebutton.utils.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import com.jalrevio.safebutton.SafeButtonApp;

import java.util.UUID;

/**
 * Device data sent to the server: the install's device id and the battery level.
 */
public class AppDataHelper {

    /**
     * The same preferences file LanguageHelper uses.
     */
    private static final String PREFS_NAME = "safe_button_prefs";
    private static final String DEVICE_ID_KEY = "device_id";

    /**
     * A random id made on first use and kept for the install, so every response can echo it.
     */
    public static synchronized String getDeviceId() {
        SharedPreferences prefs = SafeButtonApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String deviceId = prefs.getString(DEVICE_ID_KEY, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString(DEVICE_ID_KEY, deviceId).apply();
        }
        return deviceId;
    }

    public static int getBatteryPercentage(Context context) {
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // Percentage from 0 to 100.
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }
}
