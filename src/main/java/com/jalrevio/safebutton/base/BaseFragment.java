/*
 * Base fragment for screens: it inflates a layout id set by its creator, keeps its instance across
 * activity recreation, and routes dialogs and the SOS screen through the hosting BaseActivity. It
 * also acts as the map callback, storing the GoogleMap, and keeps a lookup from client id to
 * Marker so markers can be added, moved and framed together. Address lookups are handed to
 * FetchAddressIntentService along with the caller's ResultReceiver, client id and location.
 */
package com.jalrevio.safebutton.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.ui.sos.SosActivity;
import com.jalrevio.safebutton.utils.Constants;
import com.jalrevio.safebutton.utils.geocoder.FetchAddressIntentService;
import com.jalrevio.safebutton.utils.helpers.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseFragment extends Fragment implements BaseActivity.ChgLangInterface, OnMapReadyCallback {

    //Google Map
    protected GoogleMap map;
    /**
     * Lookup from client id to the marker last added for it; a repeated id overwrites the entry.
     */
    private Map<String, Marker> markerList = new HashMap<>();

    private int fragmentCode;
    private int fragmentType;
    private int layoutResId;

    protected boolean footerBtnIsEnabled = true;

    public View fragmentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so fields such as layoutResId, fragmentCode and markerList,
        // across activity recreation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // layoutResId must be set through setLayoutResId before the view is created; it is the
        // only source of this fragment's layout.
        fragmentView = inflater.inflate(layoutResId, container, false);

        return fragmentView;
    }

    /**
     * Both showDialog overloads need the host activity to be a BaseActivity, otherwise the cast
     * throws.
     */
    public void showDialog(BaseDialog sbDialogFragment) {
        ((BaseActivity) getActivity()).showDialog(sbDialogFragment);
    }

    public void showDialog(BaseFullscreenDialog sbDialogFragment) {
        ((BaseActivity) getActivity()).showDialog(sbDialogFragment);
    }

    @Override
    public void onLangChanged() {
    }

    public int getFragmentCode() {
        return fragmentCode;
    }

    public boolean isFooterBtnIsEnabled() {
        return footerBtnIsEnabled;
    }

    public Marker getMarkerByClientId(String id) {

        // Null, empty and unknown ids all return null.
        if (!TextUtils.isEmpty(id) && markerList != null && markerList.containsKey(id)) {
            return markerList.get(id);
        }

        return null;
    }

    public void setFragmentCode(int fragmentCode) {
        this.fragmentCode = fragmentCode;
    }

    public void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public int getFragmentType() {
        return fragmentType;
    }

    public void setFragmentType(int fragmentType) {
        this.fragmentType = fragmentType;
    }


    //region Maps
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;

        if (googleMap != null) {
            UiSettings mapSettings = googleMap.getUiSettings();
            mapSettings.setZoomControlsEnabled(true);
            mapSettings.setTiltGesturesEnabled(true);
            mapSettings.setMyLocationButtonEnabled(true);

            // The my-location layer is turned on only when both fine and coarse location
            // permissions are granted; the check uses the application context.
            if (ActivityCompat.checkSelfPermission(SafeButtonApp.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(SafeButtonApp.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                map.setMyLocationEnabled(true);
            }
        }
    }

    protected boolean showMarker(String clientId, LatLng latLng, float hue, boolean cameraMoveNeed, String markerTitle, boolean removeOldMarker) {

        // Clearing happens before the map check, so it runs even when the method then returns
        // false; it empties only this lookup and does not call remove on markers already drawn.
        if (removeOldMarker && markerList != null) {
            markerList.clear();
        }

        if (map == null || latLng == null) return false;
        // Negative and NaN hues become 0, since NaN > 0 is false: -5 gives 0, while 120 stays 120.
        if (!(hue > 0)) hue = 0;

        BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker(hue);

        if (cameraMoveNeed) moveCameraTo(latLng, Constants.DEFAULT_ZOOM_LEVEL, Constants.DEFAULT_BEARING, Constants.DEFAULT_TILT);

        MarkerOptions markerOption = new MarkerOptions().position(latLng).icon(icon).draggable(false);

        boolean isTittleExist = false;
        if (!TextUtils.isEmpty(markerTitle)) {
            markerOption.title(markerTitle);
            isTittleExist = true;
        }

        Marker newMarker = map.addMarker(markerOption);

        // The info window opens only when a non-empty title was set.
        if (isTittleExist) newMarker.showInfoWindow();

        markerList.put(clientId, newMarker);
        return true;
    }

    protected void changeMarkerPosition(String clientId, double latitude, double longitude) {

        // Only markers registered through showMarker can be moved; unknown ids are ignored. Each
        // move also recentres the camera at the default zoom, bearing and tilt.
        Marker marker = getMarkerByClientId(clientId);

        if (marker != null) {
            LatLng latLng = new LatLng(latitude, longitude);
            marker.setPosition(latLng);
            moveCameraTo(latLng, Constants.DEFAULT_ZOOM_LEVEL, Constants.DEFAULT_BEARING, Constants.DEFAULT_TILT);
        }
    }

    protected void moveCameraTo(LatLng latLng, float zoom, float bearing, float tilt) {
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(zoom)
                .bearing(bearing)
                .tilt(tilt)
                .build();
        // Jumps without animation; map must not be null here, which showMarker checks before
        // calling.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Opens SosActivity through the host BaseActivity with the SOS button fragment code.
     */
    protected void showSosBtnFragment() {
        ((BaseActivity) getActivity()).showActivity(SosActivity.class, Constants.SOS_BTN_FRAG_CODE, 0);
    }

    protected void changeCameraZoom(int padding) {

        // Padding is cut to a fifth in integer math before use: 250 gives 50 and 4 gives 0.
        // Non-positive values skip the update.
        if (padding > 0) {
            final List<Marker> allMarkers = new ArrayList<>(markerList.values());
            LatLngBounds latLngBounds = MapHelper.getLatLngBounds(allMarkers);

            // A null bounds leaves the camera as it is.
            if (latLngBounds != null) {
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(latLngBounds, padding * 20 / 100);
                map.animateCamera(cu);
            }
        }
    }

    protected void fetchAddress(String clientId, Location location, ResultReceiver resultReceiver) {
        SafeButtonApp safeButtonApp = SafeButtonApp.getInstance();
        // Nothing is started when there is no application instance or no current BaseActivity, and
        // this method gives the caller no sign of that.
        if (safeButtonApp != null) {

            BaseActivity baseActivity = safeButtonApp.getCurrentBaseActivity();

            if (baseActivity != null) {
                // Create an intent for passing to the intent service responsible for fetching the address.
                Intent intent = new Intent(safeButtonApp, FetchAddressIntentService.class);

                // Pass the result receiver as an extra to the service.
                intent.putExtra("com.jalrevio.safebutton.BuildConfig.RECEIVER", resultReceiver);
                intent.putExtra("com.jalrevio.safebutton.BuildConfig.CHILD_ID", clientId);

                // Pass the location data as an extra to the service.
                intent.putExtra("com.jalrevio.safebutton.BuildConfig.LOCATION_DATA_EXTRA", location);

                // Start the service. If the service isn't already running, it is instantiated and started
                baseActivity.startService(intent);
            }
        }
    }
    //endregion

}
