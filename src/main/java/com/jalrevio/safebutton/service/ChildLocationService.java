/*
 * Stores children's location history from the server through ChildLocationDao, keeping only points
 * within ONE_DAY_HOURS of now, and serves it back as map routes. A flag and a saved time decide
 * when sync should request tracking data again. updateChildTracking clears the flag after storing,
 * isTrackDataNeed raises it once StateService's interval has passed, and
 * updateChildTrackingImmediately raises it and requests a sync. init restarts that interval and
 * prunes old rows. The service also judges how fresh each child's last location is from
 * ChildService data, keeps per-child address strings in memory, relays events to one listener and
 * caches a lock-button timer.
 */
package com.jalrevio.safebutton.service;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.database.AppDatabase;
import com.jalrevio.safebutton.database.ChildLocationDao;
import com.jalrevio.safebutton.model.data.Child;
import com.jalrevio.safebutton.model.data.ChildLocation;
import com.jalrevio.safebutton.model.data.ChildTracking;
import com.jalrevio.safebutton.model.data.ClientLocation;
import com.jalrevio.safebutton.utils.Constants;
import com.jalrevio.safebutton.utils.SyncService;
import com.jalrevio.safebutton.utils.helpers.TimeHelper;
import com.jalrevio.safebutton.utils.lock_button.LockButtonTimer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChildLocationService {

    private static ChildLocationService childLocationService;

    private static ChildLocationDao childLocationDao;

    /**
     * Child id to address text, held only in memory; entries are never removed here.
     */
    private Map<String, String> childTrackAddressList = new HashMap<>();

    /**
     * Starts true, so tracking data is requested until a non-empty tracking list has been stored.
     */
    private boolean isTrackDataNeed = true;
    /**
     * Time of the last tracking store or init, in TimeHelper.getTimestampWithOffset units; 0 until
     * then.
     */
    private long trackDataTime = 0;

    private ChildLocationInterface locationUpdatedListener;

    private static LockButtonTimer lockButtonTimer;

    public static ChildLocationService getInstance() {
        if (childLocationService == null) {
            synchronized (ChildLocationService.class) {
                if (childLocationService == null) {
                    childLocationService = new ChildLocationService();
                }
            }
        }
        return childLocationService;
    }

    /**
     * Restarts the refresh interval from now, then removes stored points outside the last day.
     */
    public void init() {
        setTrackDataTime();
        deleteOldChildLocation();
    }

    /**
     * Resolves the DAO lazily on first use, so any method here may be called first.
     */
    public ChildLocationDao getChildLocationDao() {
        if (childLocationDao == null) {
            childLocationDao = AppDatabase.getDatabase(SyncService.getInstance()).childLocationDao();
        }
        return childLocationDao;
    }

    public String getChildLastLocationUpdateTime(String childId) {

        // The default is always overwritten by one of the two branches.
        String hourLeft = SafeButtonApp.getInstance().getNoValue();
        Child child = ChildService.getInstance().getChildById(childId);
        String timestamp = child.LocationTimestamp;
        long timeLeftFromTimestamp = getChildLocationOldTimeLeft(childId);
        // Within a day the time is formatted from the timestamp; otherwise the raw timestamp
        // string is returned. The child must be known to ChildService, because it is dereferenced.
        if (TimeHelper.getHourLeftFrom(timeLeftFromTimestamp) < Constants.ONE_DAY_HOURS) {
            hourLeft = TimeHelper.getTimeFromTimestamp(timestamp);
        } else {
            hourLeft = timestamp;
        }
        return hourLeft;
    }

    /**
     * Delegates the comparison of the two timestamps to TimeHelper.
     */
    public boolean isChildLocationUpdated(String newLocationTimestamp, String currentLocationTimestamp) {
        return TimeHelper.isFirstTimestampBigger(newLocationTimestamp, currentLocationTimestamp);
    }

    public void childLocationUpdatedNotify(String childId, double latitude, double longitude) {
        if (locationUpdatedListener != null) {
            locationUpdatedListener.onChildLocationUpdated(childId, latitude, longitude);
        }
    }

    public long getChildLocationOldTimeLeft(String childId) {
        Child child = ChildService.getInstance().getChildById(childId);
        String timestamp = child.LocationTimestamp;
        return TimeHelper.getTimeLeftFromTimestamp(timestamp);
    }

    public boolean isChildLocationOld(String childId) {
        long timeLeftFromTimestamp = getChildLocationOldTimeLeft(childId);
        // A location at or above CHILD_LOC_OLD_MAX_MINUTES counts as old.
        return (timeLeftFromTimestamp >= Constants.CHILD_LOC_OLD_MAX_MINUTES);
    }

    public void childLocationIsOldNotify(List<String> oldLocationChildIdList){
        if (locationUpdatedListener != null) {
            locationUpdatedListener.onChildLocationIsOld(oldLocationChildIdList);
        }
    }

    /**
     * Invalid tracks and invalid points are skipped one by one, and the rest are inserted.
     */
    public void updateChildTracking(List<ChildTracking> childTracking) {
        if (childTracking != null && childTracking.size() > 0) {

            for (ChildTracking childTrack : childTracking) {
                if (isChildTrackValid(childTrack)) {
                    String childId = childTrack.ChildId;
                    List<ClientLocation> locationList = childTrack.ClientLocationHistory;
                    for (ClientLocation clientLocation : locationList) {
                        if(isChildLocationValid(clientLocation)) {
                            ChildLocation childLocation = new ChildLocation();
                            childLocation.ChildId = childId;
                            childLocation.Latitude = clientLocation.Latitude;
                            childLocation.Longitude = clientLocation.Longitude;
                            childLocation.Timestamp = clientLocation.Timestamp;
                            getChildLocationDao().insert(childLocation);
                        }
                    }
                }
            }

            // Example: a list of two tracks whose points are all outside the last day stores
            // nothing but still clears the flag; a null or empty list leaves the flag set, so data
            // is requested again.
            isTrackDataNeed = false;
            setTrackDataTime();
        }
    }

    public void updateChildTrackingImmediately(){
        isTrackDataNeed = true;
        SyncService.getInstance().callImmediateSync();
    }

    private void deleteOldChildLocation(){
        List<ChildLocation> childLocationList = getChildLocationDao().getChildrenLocationList();
        for (ChildLocation childLocation: childLocationList) {
            String timestamp = childLocation.Timestamp;
            // Rows with an empty timestamp also fail this check and are deleted.
            if (!isChildLocationForCurrentDay(timestamp)) {
                getChildLocationDao().deleteLocation(timestamp);
            }
        }
    }

    public void setChildTrackAddress(String childId, String childTrackAddress){
        // An empty id or address is ignored, leaving any earlier address in place.
        if(!TextUtils.isEmpty(childId) && !TextUtils.isEmpty(childTrackAddress)) {
            childTrackAddressList.put(childId, childTrackAddress);
        }
    }

    public String getChildTrackAddress(String childId){
        String address = "";
        // Returns an empty string for an unknown or empty id.
        if(childTrackAddressList != null && !TextUtils.isEmpty(childId) && childTrackAddressList.containsKey(childId)){
            address = childTrackAddressList.get(childId);
        }
        return address;
    }

    private boolean isChildTrackValid(ChildTracking childTrack) {
        return (childTrack != null && !TextUtils.isEmpty(childTrack.ChildId) && childTrack.ClientLocationHistory != null);
    }

    private boolean isChildLocationValid(ClientLocation childLocation) {
        // Points missing either coordinate, or older than a day, are never stored.
        return (childLocation != null && childLocation.Latitude != null && childLocation.Longitude != null
                && isChildLocationForCurrentDay(childLocation.Timestamp));
    }

    private boolean isChildLocationForCurrentDay(String timestamp) {
        // True while the elapsed hours are at most ONE_DAY_HOURS; an empty timestamp is never
        // current.
        return !TextUtils.isEmpty(timestamp) && TimeHelper.getHourLeftFrom(TimeHelper.getTimeLeftFromTimestamp(timestamp)) <= Constants.ONE_DAY_HOURS;
    }

    /**
     * Example: saved time 1000 and a timer value of 300 give false at 1299 and raise the flag at
     * 1300; once raised, the flag stays set until updateChildTracking clears it.
     */
    public boolean isTrackDataNeed(){
        if(!isTrackDataNeed) {
            long currentTimeLong = TimeHelper.getTimestampWithOffset(System.currentTimeMillis());
            long timeLeft = currentTimeLong - trackDataTime;
            if (timeLeft >= StateService.getInstance().getPCChildTrackTimer()) {
                isTrackDataNeed = true;
            }
        }
        return isTrackDataNeed;
    }

    /**
     * Only active children are returned; the list is empty when ChildService has none.
     */
    public ArrayList<Child> getTrackChildList() {

        ArrayList<Child> trackChildList = new ArrayList<>();
        ArrayList<Child> childList = ChildService.getInstance().getChildList();
        if(childList != null) {
            for (Child child : childList) {
                if (child.isActive()) {
                    trackChildList.add(child);
                }
            }
        }

        return trackChildList;
    }

    /**
     * With stored points the last entry of the DAO's list is used. Without points the start is now
     * minus ONE_DAY_HOURS, and a null id gives the current time.
     */
    public String getHistoryStartTimestamp(String childId){
        String timestamp = TimeHelper.getCurrentUTCTimestamp();
        if(childId != null){
            List<String> timestampList = getChildLocationDao().getTimestampList(childId);
            if(timestampList != null && !timestampList.isEmpty()){
                timestamp =  timestampList.get(timestampList.size() - 1);
            } else {
                timestamp = TimeHelper.getTimestampLessOn(System.currentTimeMillis(), Constants.ONE_DAY_HOURS);
            }
        }
        return timestamp;
    }

    /**
     * Keeps points that TimeHelper rates later than the start, in DAO order; an empty start keeps
     * every point, and an empty id returns an empty array.
     */
    public LatLng[] getRoute(String childId, String startPeriodTimestamp){
        List<LatLng> latLngList = new ArrayList<>();
        if(!TextUtils.isEmpty(childId)) {
            List<ChildLocation> childLocationList = getChildLocationDao().getRoute(childId);
            boolean isHistoryStartTimestampExists = !TextUtils.isEmpty(startPeriodTimestamp);
            for (ChildLocation childLocation : childLocationList) {
                if (!isHistoryStartTimestampExists || TimeHelper.isFirstTimestampBigger(childLocation.Timestamp, startPeriodTimestamp)) {
                    latLngList.add(new LatLng(childLocation.Latitude, childLocation.Longitude));
                }
            }
        }
        return latLngList.toArray(new LatLng[0]);
    }

    private void setTrackDataTime() {
        trackDataTime = TimeHelper.getTimestampWithOffset(System.currentTimeMillis());
    }

    public void setLocationUpdatedListener(ChildLocationInterface listener) {
        this.locationUpdatedListener = listener;
    }

    /**
     * Only the first call's listener and tick value take effect until deleteLockButtonTimer clears
     * the cache.
     */
    public static LockButtonTimer getLockButtonTimer(LockButtonTimer.LockButtonTimerInterface listener, long leftTimeToTickValue) {
        if (lockButtonTimer == null) {
            lockButtonTimer = LockButtonTimer.getInstance(listener, leftTimeToTickValue);
        }
        return lockButtonTimer;
    }

    public static void deleteLockButtonTimer() {
        lockButtonTimer = null;
    }

    public interface ChildLocationInterface {
        void onChildLocationUpdated(String childId, double latitude, double longitude);
        void onChildLocationIsOld(List<String> childIdList);
    }
}
