/*
 * Runs on the IntentService worker thread, one intent at a time, so the blocking geocoder call
 * stays off the main thread. It answers each handled request through the receiver carried in that
 * intent.
 */
package com.jalrevio.safebutton.utils.geocoder;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.jalrevio.safebutton.utils.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Looks up the address of a location with the platform geocoder and sends it back to the
 * receiver given in the intent.
 */
public class FetchAddressIntentService extends IntentService {

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    /**
     * Answers SUCCESS_RESULT with the address lines joined, or FAILURE_RESULT with the reason,
     * under RESULT_DATA_KEY.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Both extras are required: the receiver gets the answer, and the location is read without
        // a null check.
        ResultReceiver receiver = intent.getParcelableExtra(Constants.RECEIVER);
        Location location = intent.getParcelableExtra(Constants.LOCATION_DATA_EXTRA);

        // Starts as failure; only the branch that builds an address switches it to success.
        int resultCode = Constants.FAILURE_RESULT;
        String result;
        try {
            List<Address> addresses = new Geocoder(this, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                result = "No address found";
            } else {
                Address address = addresses.get(0);
                List<String> lines = new ArrayList<>();
                // getMaxAddressLineIndex is -1 for an address with no lines, which gives an empty
                // string with SUCCESS_RESULT. With index 1, two lines are joined as "line0,
                // line1".
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    lines.add(address.getAddressLine(i));
                }
                result = TextUtils.join(", ", lines);
                resultCode = Constants.SUCCESS_RESULT;
            }
        } catch (IOException | IllegalArgumentException e) {
            result = "Geocoder failed: " + e.getMessage();
        }

        Bundle bundle = new Bundle();
        bundle.putString(Constants.RESULT_DATA_KEY, result);
        receiver.send(resultCode, bundle);
    }
}
