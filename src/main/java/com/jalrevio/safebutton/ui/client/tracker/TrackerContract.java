/*
 * Pairs the tracker screen's view with its presenter: the presenter reacts to switch and call
 * clicks, and drives the screen back through these view methods.
 */
package com.jalrevio.safebutton.ui.client.tracker;

import android.net.Uri;

import com.jalrevio.safebutton.base.BaseDialog;

public class TrackerContract {

    interface View {
        void setChecked(boolean isChecked);
        void makePhoneCall(Uri phoneCallUri);
        void showDialog(BaseDialog sbDialog);
    }

    interface Presenter {
        void callPhoneCallClick();
        void callTrackerSwitchClick(boolean isChecked);
        void callShowConfirmDialog();
    }
}
