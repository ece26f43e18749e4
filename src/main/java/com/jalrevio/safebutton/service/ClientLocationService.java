/*
 * Tracks the device's current location and an optional user-specified location, and writes
 * location records through a lazily obtained DAO. setCurrentLocation accepts the first fix and
 * then only fixes that moved more than Constants.MIN_DISTANCE, notifying the listener on each
 * accepted change. It saves a record when the case from CaseService is opened or processing, or
 * when the ClientService client can be tracked and the location changed, but never while a
 * specified location is set. Saved records can be read back as copies and deleted by timestamp
 * once approved.
 */
package com.jalrevio.safebutton.service;

import android.location.Location;

import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.database.AppDatabase;
import com.jalrevio.safebutton.database.ClientLocationDao;
import com.jalrevio.safebutton.model.data.Case;
import com.jalrevio.safebutton.model.data.Client;
import com.jalrevio.safebutton.model.data.ClientLocation;
import com.jalrevio.safebutton.utils.Constants;
import com.jalrevio.safebutton.utils.helpers.LocationHelper;
import com.jalrevio.safebutton.utils.helpers.TimeHelper;

import java.util.ArrayList;
import java.util.List;

public class ClientLocationService{
    private static ClientLocationService clientLocationService;
    private ClientLocationDao clientLocationDao;
    private Location specifiedClientLocation;
    private Location currentLocation;

    public final String CLIENT_LOCATION_TYPE = "Client";
    public final String PARENT_LOCATION_TYPE = "Parent";
    public final String BOTH_LOCATION_TYPE = "Both";

    /**
     * While true, setCurrentLocation still updates currentLocation but stops saving fixes; the
     * specified location was already saved when it was set.
     */
    private boolean isSpecifiedLocationSet = false;

    public static ClientLocationService getInstance(){
        if (clientLocationService == null) {
            synchronized (ClientLocationService.class) {
                if (clientLocationService == null) {
                    clientLocationService = new ClientLocationService();
                }
            }
        }
        return clientLocationService;
    }

    public Location getSpecifiedClientLocation(){
        return specifiedClientLocation;
    }

    /**
     * A null location is ignored. Otherwise the location is stored and saved at once with source
     * "Specified" under the current case id.
     */
    public void setSpecifiedClientLocation(Location location){
        if(location != null){
            specifiedClientLocation = location;
            isSpecifiedLocationSet = true;
            saveSpecifiedLocation();
        }
    }

    public boolean isSpecifiedLocationSet(){
        return isSpecifiedLocationSet;
    }

    public boolean canSaveSpecifiedLocation(){
        return isSpecifiedLocationSet && specifiedClientLocation != null;
    }

    public void saveSpecifiedLocation(){
        saveLocation(specifiedClientLocation, "Specified", CaseService.getInstance().getCase().CaseId);
    }

    public void deleteSpecifiedLocation(){
        specifiedClientLocation = null;
        isSpecifiedLocationSet = false;
    }

    /**
     * Compares against currentLocation, so it is only reached after a first fix exists.
     */
    private boolean isLocationValid(Location newLocation){
        double distance = LocationHelper.getInstance().getDistance(currentLocation, newLocation);
        return distance > Constants.MIN_DISTANCE;
    }

    public Location getCurrentLocation(){
        return currentLocation;
    }

    public void setCurrentLocation(Location location){
        if(location == null){
            return;
        }

        boolean isLocationChanged = false;
        // The first fix is taken without a distance check because there is nothing yet to measure
        // against.
        if(currentLocation == null){
            currentLocation = location;
            if(clientLocationChangeListener != null)
                clientLocationChangeListener.onClientLocationChanged();

            isLocationChanged = true;
        }else if(isLocationValid(location)){
            currentLocation = location;
            isLocationChanged = true;
            if(clientLocationChangeListener != null)
                clientLocationChangeListener.onClientLocationChanged();
        }

        Case currentCase = CaseService.getInstance().getCase();
        Client client = ClientService.getInstance().getClient();
        // && binds tighter than ||, so an opened or processing case saves every fix, even one that
        // did not move, while a trackable client without an open case saves only fixes that moved.
        if((currentCase.isOpenedOrProcessing() || client.canBeTracked() && isLocationChanged) && !isSpecifiedLocationSet){
            String locationSource = LocationHelper.getInstance().isGpsEnabled() ? "GPS" : "Network";
            currentCase = CaseService.getInstance().getCase();
            // Records taken with no open or processing case are stored under case id "-1".
            saveLocation(location, locationSource, currentCase.isOpenedOrProcessing() ? currentCase.CaseId : "-1");
        }
    }

    /**
     * Returns copies built with the ClientLocation copy constructor, so edits by the caller do not
     * reach the DAO's objects.
     */
    public List<ClientLocation> getClientLocationList(){
        List<ClientLocation> originalClientLocationList = getClientLocationDao().getClientLocationList();
        List<ClientLocation> clientLocationList = new ArrayList<>();
        if(originalClientLocationList != null){
            for(ClientLocation clientLocation : originalClientLocationList){
                clientLocationList.add(new ClientLocation(clientLocation));
            }
        }

        return clientLocationList;
    }

    private ClientLocationDao getClientLocationDao(){
        if(clientLocationDao == null) {
            clientLocationDao = AppDatabase.getDatabase(SafeButtonApp.getInstance()).clientLocationDao();
        }
        return clientLocationDao;
    }

    public String getClientLocationType(){
        return BOTH_LOCATION_TYPE;
    }

    /**
     * Type is always BOTH_LOCATION_TYPE via getClientLocationType. Status is the pending marker
     * only while parent tracking is pending and null otherwise, and Timestamp is the current UTC
     * time at save.
     */
    private void saveLocation(Location location, String locationSource, String caseId){
        ClientService clientService = ClientService.getInstance();
        Client client = clientService.getClient();
        ClientLocation clientLocation = new ClientLocation();
        clientLocation.Latitude = location.getLatitude();
        clientLocation.Longitude = location.getLongitude();
        clientLocation.Source = locationSource;
        clientLocation.Type = getClientLocationType();
        clientLocation.Status = client.isTrackableByParentPending() ? clientService.TRACKABLE_BY_PARENT_IS_PENDING : null;
        clientLocation.CaseId = caseId;
        clientLocation.Timestamp = TimeHelper.getCurrentUTCTimestamp();
        getClientLocationDao().insert(clientLocation);
    }

    /**
     * Each string is a record timestamp, and every record matching it is deleted. A null list does
     * nothing.
     */
    public void deleteApprovedClientLocations(List<String> approvedLocations){
        if(approvedLocations != null){
            for(String date : approvedLocations){
                getClientLocationDao().deleteClientLocationByTimestamp(date);
            }
        }
    }

    private ClientLocationChangedInterface clientLocationChangeListener;
    public void setClientLocationChangeListener(ClientLocationChangedInterface listener){clientLocationChangeListener = listener;}
    public interface ClientLocationChangedInterface {
        void onClientLocationChanged();
    }
}
