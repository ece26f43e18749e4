/*
 * Shows the send-log-report dialog, passing it the message and type taken from the launching
 * intent's string extras.
 */
package com.jalrevio.safebutton.ui.log_report;

import android.content.Intent;
import android.os.Bundle;

import com.jalrevio.safebutton.base.BaseActivity;
import com.jalrevio.safebutton.utils.logging.LogHelper;

public class LogReportActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flags are already in place when BaseActivity's onCreate
        // runs.
        setComponentsAvailability(false, false, false);
        super.onCreate(savedInstanceState);

        // Handle Intent parameters
        Intent intent = getIntent();
        // getStringExtra returns null for a missing key, so either argument may be null.
        LogHelper.showSendLogReportDialog(this, intent.getStringExtra ("send_log_message"),
                                                intent.getStringExtra ("send_log_type"));
    }
}
