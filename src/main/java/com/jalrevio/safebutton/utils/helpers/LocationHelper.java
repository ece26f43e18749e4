package com.jalrevio.safebutton.utils.helpers;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.base.BaseActivity;
import com.jalrevio.safebutton.service.ClientLocationService;
import com.jalrevio.safebutton.utils.Constants;
import com.jalrevio.safebutton.utils.UPermission;

/**
 * Singleton that takes location updates from the GPS and network providers and hands every fix to
 * ClientLocationService, and keeps the GPS dialog in step with the GPS state.
 */
public class LocationHelper implements LocationListener {
    private static LocationHelper locationHelper;
    private final LocationManager locationManager;
    /**
     * Set only after registration succeeds and never reset, so once it is true neither start
     * method registers again.
     */
    private boolean isTracking = false;

    public static LocationHelper getInstance() {
        if (locationHelper == null) {
            locationHelper = new LocationHelper();
        }
        return locationHelper;
    }

    private LocationHelper() {
        locationManager = (LocationManager) SafeButtonApp.getInstance().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Called on every sync. Once tracking runs it does nothing; before that, UPermission shows the
     * permission dialog when the location permission is missing.
     */
    public void startLocationTrack() {
        if (!isTracking && UPermission.getInstance().hasLocationPermission()) {
            enableLocationTrack();
        }
    }

    /**
     * Registers for updates on the main looper. UPermission calls this once every location
     * permission of a request is granted, so a refused location permission leaves tracking off.
     */
    public void enableLocationTrack() {
        if (isTracking) {
            return;
        }
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // Only providers present on the device are used. Requesting updates from a missing
                // one throws IllegalArgumentException.
                if (locationManager.getAllProviders().contains(provider)) {
                    // Times are in milliseconds and distances in metres. Fixes arrive on the main
                    // thread.
                    locationManager.requestLocationUpdates(provider, Constants.UPDATE_INTERVAL, Constants.MIN_DISTANCE, this, Looper.getMainLooper());
                }
            }
            // Also reached when neither provider exists. Tracking then counts as on but no updates
            // arrive.
            isTracking = true;
        } catch (SecurityException e) {
            // Undoes any provider already registered and leaves isTracking false, so a later call
            // tries again.
            locationManager.removeUpdates(this);
        }
    }

    public boolean isGpsEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Shows the GPS dialog on the current activity while GPS is off and hides it once it is on.
     */
    public void checkGPSState() {
        BaseActivity baseActivity = SafeButtonApp.getInstance().getCurrentBaseActivity();
        if (baseActivity != null) {
            // The dialog is shown while GPS is off and hidden while it is on.
            baseActivity.changeGpsDialogStateTo(isGpsEnabled() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * In metres.
     */
    public float getDistance(Location current, Location next) {
        return current.distanceTo(next);
    }

    public LatLng locationToLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    public Location latLngToLocation(LatLng latLng) {
        // The provider name marks locations built from a LatLng. No time or accuracy is set on
        // them.
        Location location = new Location(Constants.SPECIFIED_LOCATION_SOURCE);
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        return location;
    }

    //region LocationListener
    @Override
    public void onLocationChanged(Location location) {
        ClientLocationService.getInstance().setCurrentLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Only GPS changes affect the dialog. Network provider changes are ignored.
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            checkGPSState();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            checkGPSState();
        }
    }
    //endregion
}
