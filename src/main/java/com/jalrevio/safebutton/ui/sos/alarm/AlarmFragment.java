/*
 * Shows the active alarm screen. It has a map with the client's marker, a header that switches
 * between alarm sent, GBR car details, a running timer and a finished timer, a cancel button with
 * its own countdown, and a chat button with an unread count. AlarmPresenter is created in onCreate
 * and given the chat flag in onViewCreated. It then drives the screen through the
 * AlarmContract.View methods, including showMap, which creates the map view and leads to
 * onMapReady. Address lookups go to FetchAddressIntentService and come back through
 * AddressResultReceiver. One instance is held statically from newInstance until onDestroy.
 */
package com.jalrevio.safebutton.ui.sos.alarm;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.jalrevio.safebutton.R;
import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.base.BaseFragment;
import com.jalrevio.safebutton.service.ClientService;
import com.jalrevio.safebutton.ui.sos.SosActivity;
import com.jalrevio.safebutton.utils.Constants;
import com.jalrevio.safebutton.utils.UPermission;
import com.jalrevio.safebutton.utils.UTextView;
import com.jalrevio.safebutton.utils.geocoder.FetchAddressIntentService;
import com.jalrevio.safebutton.utils.helpers.ImageHelper;
import com.jalrevio.safebutton.utils.helpers.LanguageHelper;
import com.jalrevio.safebutton.utils.helpers.TimeHelper;
import com.jalrevio.safebutton.utils.lock_button.LockButtonTextView;
import com.squareup.picasso.Picasso;

/**
 * Listens to camera moves so that, in adjust mode, the client's marker is dragged along with the
 * map center.
 */
public class AlarmFragment extends BaseFragment implements AlarmContract.View, GoogleMap.OnCameraMoveListener {

    /**
     * One shared instance is kept statically, so newInstance returns the same fragment from its
     * creation until it is destroyed.
     */
    private static AlarmFragment alarmFragment;

    /**
     * Created anew in each onCreate; the click listeners set in onViewCreated call into it.
     */
    private AlarmContract.Presenter presenter;

    /**
     * Holds the saved state from onViewCreated until the presenter calls showMap, which is when
     * the map view's onCreate receives it.
     */
    private Bundle bundle;

    // Map
    private MapView mapView;

    /**
     * Read by onCameraMove; only setAdjustLocationState changes it, and only when the client's
     * marker exists.
     */
    private boolean isAdjustLocationEnabled = false;

    private ImageView clientImageView;

    private TextView clientAddressText;
    private TextView clientAddressLastUpdateText;

    private UTextView adjustLocationButton;
    private UTextView confirmAdjustmentButton;

    private ImageView phoneCallButton;

    /**
     * The four header containers alarmIsSent, gbrInfo, timerTick and timerFinish are switched so
     * that each header show method leaves exactly one of them visible.
     */
    private ConstraintLayout alarmIsSent;
    private ConstraintLayout gbrInfo;

    // GBR car number
    private TextView gbrCarNumber;
    // GBR car color
    private TextView gbrCarColor;

    // Timer tick
    private ConstraintLayout timerTick;
    private TextView timerHoursValue;
    private TextView timerMinutesValue;
    private TextView timerSecondsValue;
    private ConstraintLayout timerFinish;

    /**
     * Host activity, cast in onAttach, so this fragment can only be attached to a SosActivity; it
     * places phone calls and starts the geocoding service.
     */
    private SosActivity sosActivity;

    // Alarm's cancel button
    private ConstraintLayout cancelButtonContainer;
    private TextView cancelButton;
    /**
     * Countdown text inside the cancel button, shown, hidden and updated by the cancel timer
     * callbacks.
     */
    private LockButtonTextView cancelButtonTimerText;

    // Resources for chat
    private FrameLayout chatButton;
    /**
     * Badge for unread chat messages; showChatUnreadMsgNotification shows it with the count and
     * hideChatUnreadMsgNotification hides it.
     */
    private FrameLayout chatUnreadMsgSumContainer;
    private TextView chatUnreadMsgSumText;

    /**
     * Reused to format the three timer fields, and emptied before each one.
     */
    private StringBuilder timeStringBuilder = new StringBuilder();

    /**
     * Exists only between onAttach and onDetach; fetchAddress checks it to decide whether to start
     * a lookup.
     */
    private AddressResultReceiver resultReceiver;

    /**
     * Set before the view exists, then handed to the presenter in callInit from onViewCreated and
     * cleared there, so a later view of this fragment does not open the chat again.
     */
    private boolean needToOpenChatDialog = false;

    public static AlarmFragment newInstance() {
        // Lazily created singleton; state from an earlier use carries over to later shows until
        // the fragment is destroyed.
        if (alarmFragment == null) {
            alarmFragment = new AlarmFragment();
        }

        return alarmFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the layout id is already in place when BaseFragment's
        // onCreate runs.
        setLayoutResId(R.layout.fragment_alarm);

        super.onCreate(savedInstanceState);

        // The presenter gets this fragment as its view; it must exist before onViewCreated calls
        // callInit.
        presenter = new AlarmPresenter(this);

        // The request allowance is reset before the check, and the boolean result of
        // hasLocationPermission is not used here.
        UPermission.getInstance().resetCanRequestLocationPermissions();
        UPermission.getInstance().hasLocationPermission();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host other than SosActivity throws ClassCastException here.
        sosActivity = (SosActivity) context;

        // The no-argument Handler binds to the calling thread's looper, which is the main thread
        // for onAttach, so address results arrive where views can be updated.
        resultReceiver = new AddressResultReceiver(new Handler());
    }

    @Override
    public void onDetach() {
        // Cleared on detach so fetchAddress starts no geocoding for a fragment without a host.
        resultReceiver = null;

        super.onDetach();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Turns the bottom menu on, with the home item selected, on whichever activity the app
        // reports as current at this point.
        SafeButtonApp.getInstance().getCurrentBaseActivity().showBottomMenu(true, R.id.bottomMenuHome);

        // Saved state passed to the map view
        bundle = savedInstanceState;

        // Map view
        mapView = view.findViewById(R.id.alarmMap);

        alarmIsSent = fragmentView.findViewById(R.id.alarmIsSentContainer);
        gbrInfo = fragmentView.findViewById(R.id.alarmGbrContainer);
        gbrCarNumber = fragmentView.findViewById(R.id.alarmGbrCarNumberValue);
        gbrCarColor = fragmentView.findViewById(R.id.alarmGbrCarColorValue);
        timerTick = fragmentView.findViewById(R.id.alarmTimerTickContainer);
        timerHoursValue = fragmentView.findViewById(R.id.alarmPendingTimerHoursValue);
        timerMinutesValue = fragmentView.findViewById(R.id.alarmPendingTimerMinutesValue);
        timerSecondsValue = fragmentView.findViewById(R.id.alarmPendingTimerSecondsValue);
        timerFinish = fragmentView.findViewById(R.id.alarmIsSentTimerFinishContainer);

        phoneCallButton = fragmentView.findViewById(R.id.alarmPhoneCallButton);
        phoneCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Call presenter method to handle phone call click
                if (presenter != null) {
                    presenter.callPhoneCallClick();
                }
            }
        });

        clientImageView = fragmentView.findViewById(R.id.alarmClientImageView);
        // With no image URL the image view keeps its layout default. Otherwise Picasso shows
        // ic_user_default while loading and applies ImageHelper as a transform before display.
        String imageUrl = ClientService.getInstance().getClient().ImageUrl;
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.ic_user_default)
                    .transform(new ImageHelper())
                    .into(clientImageView);
        }

        clientAddressText = fragmentView.findViewById(R.id.clientAddressText);
        clientAddressLastUpdateText = fragmentView.findViewById(R.id.clientDetailsThirdRowText);


        adjustLocationButton = fragmentView.findViewById(R.id.alarmAdjustLocationButton);
        adjustLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.callStartAdjustLocation();
            }
        });
        confirmAdjustmentButton = fragmentView.findViewById(R.id.alarmConfirmAdjustmentButton);
        confirmAdjustmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the map center as the chosen location; onCameraMove keeps the marker there
                // during adjust mode.
                presenter.callStopAdjustLocation(map.getCameraPosition().target);
            }
        });

        cancelButtonContainer = fragmentView.findViewById(R.id.alarmContainerCancelBtn);
        cancelButton = fragmentView.findViewById(R.id.alarmCancelBtn);
        // Opens the cancel confirmation through the presenter; showCancelTimerTick makes this
        // button unclickable while its countdown runs.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.callShowDialog(Constants.ALARM_CANCEL_DIALOG_CODE);
            }
        });
        cancelButtonTimerText = fragmentView.findViewById(R.id.alarmCancelBtnTimerText);

        chatButton = fragmentView.findViewById(R.id.alarmChatButton);
        // The chat button may be missing from the layout, so its listener is attached only when
        // the button is found.
        if (chatButton != null) {
            chatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.callShowDialog(Constants.CHAT_DIALOG_CODE);
                }
            });
        }

        chatUnreadMsgSumContainer = fragmentView.findViewById(R.id.alarmChatUnreadMsgContainer);
        chatUnreadMsgSumText = fragmentView.findViewById(R.id.alarmChatUnreadMsgSumText);

        // callInit comes after all views are bound, so any View callbacks made during it find
        // their fields set.
        presenter.callInit(needToOpenChatDialog);
        needToOpenChatDialog = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mapView) {
            // MapView needs the host's lifecycle forwarded: resume goes after the fragment's own,
            // and pause goes before it.
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (null != mapView) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map view goes with the fragment's view.
        if (null != mapView) {
            // The map view is destroyed before the base class tears down the fragment's view.
            mapView.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The next newInstance builds a new fragment rather than reuse this one and its activity.
        alarmFragment = null;
        super.onDestroy();
    }

    @Override
    public void makePhoneCall(Uri uri) {
        // Phone calls are placed by the host activity.
        sosActivity.makePhoneCall(uri);
    }

    @Override
    public void showAlarmIsSent() {
        // Hide GBR info and the timer tick
        gbrInfo.setVisibility(View.GONE);
        timerTick.setVisibility(View.GONE);
        timerFinish.setVisibility(View.GONE);

        // Show one line information
        alarmIsSent.setVisibility(View.VISIBLE);
    }

    @Override
    public void showGbrInfo(String carPlateNumber, String carColor, double latitude, double longitude) {
        // Hide one line information and the timer tick
        alarmIsSent.setVisibility(View.GONE);
        timerTick.setVisibility(View.GONE);
        timerFinish.setVisibility(View.GONE);

        // Show GBR info
        gbrInfo.setVisibility(View.VISIBLE);
        gbrCarNumber.setText(carPlateNumber);
        gbrCarColor.setText(carColor);
    }

    /**
     * Called from SosActivity right after the fragment is shown, before its presenter exists; the
     * flag reaches callInit, which opens the chat.
     */
    public void setNeedToOpenChatDialog() {
        needToOpenChatDialog = true;
    }

    @Override
    public void showChatUnreadMsgNotification(String unreadMsgSumValue) {
        // An empty or null count leaves the badge as it was, without hiding it;
        // hideChatUnreadMsgNotification does the hiding.
        if (!TextUtils.isEmpty(unreadMsgSumValue)) {
            chatUnreadMsgSumText.setText(unreadMsgSumValue);
            chatUnreadMsgSumContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideChatUnreadMsgNotification() {
        chatUnreadMsgSumContainer.setVisibility(View.GONE);
    }

    @Override
    public void showCancelTimerTick(boolean isTimerActive) {
        // While the timer is active the cancel button is gray and not clickable, otherwise it is blue and clickable
        int textColor = SafeButtonApp.getInstance().getResources().getColor(R.color.colorDarkBlue);
        if (isTimerActive) {
            textColor = SafeButtonApp.getInstance().getResources().getColor(R.color.colorLightGray);

            cancelButtonContainer.setBackgroundResource(R.drawable.rounded_gray_stroke_white_bg);

            // The lock countdown text is shown only while the timer is active; its values arrive
            // separately through showCancelTimerTickValue.
            cancelButtonTimerText.show();
        } else {
            cancelButtonContainer.setBackgroundResource(R.drawable.rounded_blue_stroke_white_bg);

            cancelButtonTimerText.hide();
        }
        cancelButton.setTextColor(textColor);
        cancelButton.setClickable(!isTimerActive);
    }

    @Override
    public void showCancelTimerTickValue(int value) {
        cancelButtonTimerText.showValue(value);
    }

    @Override
    public void showTitleTimerTick() {
        // Hide one line information and the GBR info
        alarmIsSent.setVisibility(View.GONE);
        gbrInfo.setVisibility(View.GONE);
        timerFinish.setVisibility(View.GONE);

        // Show timer tick
        timerTick.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTitleTimerTickValues(int hoursValue, int minutesValue, int secondsValue) {
        // Hours
        timeStringBuilder.delete(0, timeStringBuilder.length());
        // Each field gets a leading zero when below 10. For 5 hours, 7 minutes and 3 seconds the
        // fields read 05, 07 and 03, while 12 stays 12 and 125 shows all three digits.
        if (hoursValue < 10) {
            timeStringBuilder.append("0");
        }
        timeStringBuilder.append(hoursValue);
        timerHoursValue.setText(timeStringBuilder.toString());

        // Minutes
        timeStringBuilder.delete(0, timeStringBuilder.length());
        if (minutesValue < 10) {
            timeStringBuilder.append("0");
        }
        timeStringBuilder.append(minutesValue);
        timerMinutesValue.setText(timeStringBuilder.toString());

        // Seconds
        timeStringBuilder.delete(0, timeStringBuilder.length());
        if (secondsValue < 10) {
            timeStringBuilder.append("0");
        }
        timeStringBuilder.append(secondsValue);
        timerSecondsValue.setText(timeStringBuilder.toString());
    }

    @Override
    public void showTitleTimerTickFinish(String noValue) {
        // Hours
        timerHoursValue.setText(noValue);

        // Minutes
        timerMinutesValue.setText(noValue);

        // Seconds
        timerSecondsValue.setText(noValue);

        // Hide timer tick, one line information and the GBR info
        alarmIsSent.setVisibility(View.GONE);
        gbrInfo.setVisibility(View.GONE);
        timerTick.setVisibility(View.GONE);

        // Show timer finish information
        timerFinish.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMap() {
        if (null != mapView) {
            // Map creation waits for this call rather than onViewCreated; onCreate receives the
            // saved state kept in bundle.
            mapView.onCreate(bundle);

            // Call onResume method to refresh map
            mapView.onResume();

            // OnMapReady() is called asynchronously
            mapView.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The base class handles the map first; map is then checked for null before the camera
        // listener is attached.
        super.onMapReady(googleMap);

        // Show the client's marker
        showMarker(presenter.callGetClientId(), presenter.callGetClientLocation(), presenter.callGetClientMarkerColor(), true, null, true);

        // Camera move listener
        if (null != map) {
            map.setOnCameraMoveListener(this);
        }
    }

    @Override
    public void setAdjustLocationState(boolean isEnabled) {
        // Without the client's marker nothing changes: the flag and both buttons stay as they
        // were.
        Marker marker = getMarkerByClientId(presenter.callGetClientId());
        if (null != marker) {
            isAdjustLocationEnabled = isEnabled;
            if (isAdjustLocationEnabled) {
                // Adjust mode swaps the buttons: adjust becomes hidden and unclickable, and
                // confirm becomes shown and clickable. Turning the mode off reverses both.
                adjustLocationButton.setClickable(false);
                adjustLocationButton.setVisibility(View.GONE);

                confirmAdjustmentButton.setClickable(true);
                confirmAdjustmentButton.setVisibility(View.VISIBLE);

                // Centers the camera on the marker at the default zoom so the center-drag starts
                // from the current position.
                moveCameraTo(marker.getPosition(), Constants.DEFAULT_ZOOM_LEVEL, Constants.DEFAULT_BEARING, Constants.DEFAULT_TILT);
            } else {
                adjustLocationButton.setClickable(true);
                adjustLocationButton.setVisibility(View.VISIBLE);

                confirmAdjustmentButton.setClickable(false);
                confirmAdjustmentButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCameraMove() {
        if (isAdjustLocationEnabled) {
            // Moves the client's marker to the camera center on every camera move, so the marker
            // tracks the center until the confirm button reports it.
            getMarkerByClientId(presenter.callGetClientId()).setPosition(map.getCameraPosition().target);
        }
    }

    /**
     * Shows the address, or the app's no-value text when the address is empty or null. The
     * last-update line is the latest_update string followed directly by positionTime, with no
     * separator added.
     */
    private void showClientAddress(String clientAddress, String positionDate, String positionTime) {
        String placeholder = clientAddress;
        String noValue = SafeButtonApp.getInstance().getNoValue();
        if (TextUtils.isEmpty(clientAddress)) {
            placeholder = noValue;
        }
        clientAddressText.setText("");
        clientAddressText.setText(placeholder);

        placeholder = positionDate;
        if (TextUtils.isEmpty(noValue)) {
            placeholder = noValue;
        }
        clientAddressLastUpdateText.setText(LanguageHelper.getResources().getString(R.string.latest_update) + positionTime);
    }

    @Override
    public void updateMarkerLocation(String markerId, double latitude, double longitude) {
        // Marker movement is handled by changeMarkerPosition in the base class.
        changeMarkerPosition(markerId, latitude, longitude);
    }

    @Override
    public void fetchAddress(Location location) {
        // Starts the geocoding service; the result arrives in AddressResultReceiver. A detached
        // fragment has no receiver and starts no lookup.
        if (resultReceiver == null) {
            return;
        }
        // The receiver and the location travel in the intent under these two keys; the service's
        // reply is read back under RESULT_DATA_KEY in onReceiveResult.
        Intent intent = new Intent(sosActivity, FetchAddressIntentService.class);
        intent.putExtra("com.jalrevio.safebutton.BuildConfig.RECEIVER", resultReceiver);
        intent.putExtra("com.jalrevio.safebutton.BuildConfig.LOCATION_DATA_EXTRA", location);
        sosActivity.startService(intent);
    }

    /**
     * Inner, non-static class so onReceiveResult can call showClientAddress on this fragment;
     * results run on the Handler given in onAttach.
     */
    class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // A reply without data is ignored, whatever its code.
            if (resultData == null) {
                return;
            }
            // Only SUCCESS_RESULT updates the address; any other code leaves the last shown
            // address in place.
            if (resultCode == Constants.SUCCESS_RESULT) {
                String streetAddress = resultData.getString("com.jalrevio.safebutton.BuildConfig.RESULT_DATA_KEY");

                // The update time shown is the moment the result arrives, taken from the current
                // UTC timestamp, not the time of the location fix.
                String updateDate = TimeHelper.getTimeFromTimestamp(TimeHelper.getCurrentUTCTimestamp());
                String updateTime = TimeHelper.getTimeFromTimestamp(TimeHelper.getCurrentUTCTimestamp());

                showClientAddress(streetAddress, updateDate, updateTime);
            }
        }
    }
}
