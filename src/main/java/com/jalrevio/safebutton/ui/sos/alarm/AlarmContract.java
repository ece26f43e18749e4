/*
 * Contract between the alarm screen and its presenter. The presenter supplies the client id,
 * location and marker color and reacts to clicks. The view switches the header state, drives the
 * two timers, moves markers, starts address lookup and shows dialogs. Both interfaces are
 * package-private, so only classes in this package can implement them.
 */
package com.jalrevio.safebutton.ui.sos.alarm;

import android.location.Location;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.jalrevio.safebutton.base.BaseDialog;
import com.jalrevio.safebutton.base.BaseFullscreenDialog;

public class AlarmContract {

    interface View {
        void makePhoneCall(Uri uri);

        void showAlarmIsSent();

        void showGbrInfo(String gbrCarPlateNumber, String gbrCarColor, double latitude, double longitude);

        void showChatUnreadMsgNotification(String unreadMsg);
        void hideChatUnreadMsgNotification();

        /**
         * True greys out and locks the cancel button and shows its countdown; false restores it.
         */
        void showCancelTimerTick(boolean isTimerActive);
        void showCancelTimerTickValue(int val);

        void showTitleTimerTick();
        void showTitleTimerTickValues(int hours, int minutes, int seconds);
        /**
         * noValue is written unchanged into the hours, minutes and seconds fields.
         */
        void showTitleTimerTickFinish(String noValue);

        void showMap();

        void setAdjustLocationState(boolean isAdjustLocationEnabled);

        void updateMarkerLocation(String id, double latitude, double longitude);

        void fetchAddress(Location location);

        void showDialog(BaseDialog baseDialog);

        void showDialog(BaseFullscreenDialog baseFullscreenDialog);
    }

    interface Presenter {
        void callInit(boolean needToOpenChatDialog);

        String callGetClientId();

        LatLng callGetClientLocation();

        float callGetClientMarkerColor();

        void callPhoneCallClick();

        void callStartAdjustLocation();

        /**
         * center is the map camera target at the moment the confirm button is pressed.
         */
        void callStopAdjustLocation(LatLng center);

        void callChgIsDialogOpened(boolean isDialogOpened);

        /**
         * Codes used in this screen: ALARM_CANCEL_DIALOG_CODE opens the alarm cancel dialog,
         * CHAT_DIALOG_CODE opens the chat.
         */
        void callShowDialog(int dialogCode);
    }
}
