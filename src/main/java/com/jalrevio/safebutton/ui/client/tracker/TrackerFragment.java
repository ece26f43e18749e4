/*
 * Screen fragment holding the tracking switch and a call button. The switch starts from the stored
 * client's trackable flag, and taps are handed to a TrackerPresenter. The presenter calls back
 * through the View methods to reset the switch, place a call through the hosting ClientActivity,
 * or show a dialog. One instance is shared through newInstance until onDestroy clears it.
 */
package com.jalrevio.safebutton.ui.client.tracker;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.base.BaseActivity;
import com.jalrevio.safebutton.base.BaseDialog;
import com.jalrevio.safebutton.base.BaseFragment;
import com.jalrevio.safebutton.service.ClientService;
import com.jalrevio.safebutton.ui.client.ClientActivity;

public class TrackerFragment extends BaseFragment implements TrackerContract.View {

    /**
     * Shared single instance, so newInstance returns the same fragment until it is destroyed.
     */
    private static TrackerFragment trackerFragment;
    private TrackerContract.Presenter presenter;
    private SwitchCompat trackerSwitch;
    private ImageView callBtn;
    /**
     * Taken from getActivity in onCreate, so the host must be a ClientActivity or the cast throws
     * ClassCastException.
     */
    private ClientActivity clientActivity;

    public static TrackerFragment newInstance() {
        if(trackerFragment == null) {
            trackerFragment = new TrackerFragment();
        }
        return trackerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLayoutResId(R.layout.fragment_tracker);
        super.onCreate(savedInstanceState);
        presenter = new TrackerPresenter(this);
        clientActivity = (ClientActivity)getActivity();
    }

    @Override
    public void onDestroy() {
        // The next newInstance builds a new fragment rather than reuse this one and its activity.
        trackerFragment = null;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SafeButtonApp.getInstance().getCurrentBaseActivity().showBottomMenu(true, 0);

        trackerSwitch = fragmentView.findViewById(R.id.trackerStateSwitch);
        trackerSwitch.setChecked(ClientService.getInstance().getClient().IsTrackable);
        // A click listener, not a checked-change one, so only user taps reach the presenter;
        // setChecked calls coming from the presenter do not loop back into it.
        trackerSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.callTrackerSwitchClick(trackerSwitch.isChecked());
            }
        });

        callBtn = fragmentView.findViewById(R.id.trackerCallButton);
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.callPhoneCallClick();
            }
        });
    }

    @Override
    public void makePhoneCall(Uri phoneUri) {
        // Null when onCreate ran without an activity; the call is then dropped without notice.
        if(clientActivity != null) {
            clientActivity.makePhoneCall(phoneUri);
        }
    }

    @Override
    public void showDialog(BaseDialog sbDialog) {
        ((BaseActivity)getActivity()).showDialog(sbDialog);
    }

    @Override
    public void setChecked(boolean isChecked) {
        trackerSwitch.setChecked(isChecked);
    }
}
