/*
 * Keeps an in-memory, insertion-ordered cache of children that mirrors the child table and
 * reconciles it against child lists arriving from outside. createChildList must run first: it
 * obtains the DAO, loads the cache from the database and starts ChildLocationService.
 * updateChildInfo then merges, inserts or deletes rows, asks ChildLocationService whether each
 * location is newer or stale, and hands marker colours to MapHelper. After each merge the cache is
 * rebuilt from the database and the registered listener is notified. Readers get list snapshots,
 * copied children, single lookups or the children with a lock request.
 */
package com.jalrevio.safebutton.service;

import android.text.TextUtils;

import com.jalrevio.safebutton.database.AppDatabase;
import com.jalrevio.safebutton.database.ChildDao;
import com.jalrevio.safebutton.model.data.Child;
import com.jalrevio.safebutton.utils.SyncService;
import com.jalrevio.safebutton.utils.helpers.MapHelper;
import com.jalrevio.safebutton.utils.helpers.TimeHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChildService {
    public final String IS_ACTIVE = "Active";
    public final String IS_DISABLED = "Disabled";
    public final String IS_LOCK_REQUESTED = "LockRequested";
    public final String IS_LOCKED = "Locked";

    public final String ACTIVATE_PC_APPROVE_DIALOG_TAG = "activate_pc_approve_dialog_tag";
    public final String LOCK_PC_REQUEST_CANCEL_DIALOG_TAG = "lock_pc_request_cancel_dialog_tag";
    public final String LOCK_PC_REQUEST_SEND_DIALOG_TAG = "lock_pc_request_send_dialog_tag";

    /**
     * The instance, DAO and cache are static, so every caller shares one cache, and
     * updateChildInfo needs childDao to have been set by createChildList.
     */
    private static ChildService childService;
    private static ChildDao childDao;
    private static LinkedHashMap<String, Child> childList = new LinkedHashMap<>();
    /**
     * Guards createChildList so the DAO lookup, the cache load and the location-service init
     * happen at most once per instance.
     */
    private boolean canCreateChildList = true;

    public void createChildList(){
        if(canCreateChildList){
            canCreateChildList = false;
            childDao = AppDatabase.getDatabase(SyncService.getInstance()).childDao();
            populateChildList();
            ChildLocationService.getInstance().init();
        }
    }

    /**
     * Merges an incoming list into the table. Example: cache {A, B}, input [A, C]: A is updated
     * when its data is newer, B is deleted and its marker colour released, and C is inserted with
     * a new colour. A null list instead empties the table, the cache and every used colour.
     */
    public void updateChildInfo(List<Child> stateChildList){
        if(stateChildList != null){
            // A LinkedHashMap clone is shallow, so existingChild below is the cached object itself
            // and is changed in place. Matched ids are removed from this copy, and the ids left
            // over are the children to delete.
            LinkedHashMap<String, Child> existingChildInfo = (LinkedHashMap<String, Child>) childList.clone();
            LinkedHashMap<String, Child> newChildInfo = new LinkedHashMap<>();
            List<String> outdatedChildCoordinateIds = new ArrayList<>();

            ChildLocationService childLocationService = ChildLocationService.getInstance();
            for (Child state : stateChildList) {
                // Entries that are null or have an empty id or status are skipped. An existing
                // child whose only incoming entry is invalid stays in the copy and is therefore
                // deleted below.
                if(isChildValid(state)){
                    String stateChildId = state.ChildId;
                    if(existingChildInfo.containsKey(stateChildId)){
                        boolean isChildInfoChanged = false;
                        boolean isChildLocationChanged = false;
                        Child existingChild = existingChildInfo.get(stateChildId);
                        existingChildInfo.remove(existingChild.ChildId);

                        // Profile fields, battery and status are copied only when the incoming
                        // Timestamp is later, so an older or equal payload cannot overwrite newer
                        // data.
                        boolean isResponseChildUIUpdated = TimeHelper.isFirstTimestampBigger(state.Timestamp, existingChild.Timestamp);
                        if(isResponseChildUIUpdated) {
                            existingChild.FirstName = state.FirstName;
                            existingChild.LastName = state.LastName;
                            existingChild.Patronymic = state.Patronymic;
                            existingChild.ImageUrl = state.ImageUrl;
                            existingChild.PhoneNumber = state.PhoneNumber;
                            existingChild.Timestamp = state.Timestamp;
                            existingChild.BatteryPercentage = state.BatteryPercentage;
                            existingChild.Status = state.Status;
                            isChildInfoChanged = true;
                        }

                        // Location is judged apart from the profile by its own LocationTimestamp,
                        // so one of the two can change without the other.
                        boolean isChildLocationUpdated = childLocationService.isChildLocationUpdated(state.LocationTimestamp, existingChild.LocationTimestamp);
                        if(isChildLocationUpdated) {
                            existingChild.Latitude = state.Latitude;
                            existingChild.Longitude = state.Longitude;
                            existingChild.LocationTimestamp = state.LocationTimestamp;
                            isChildLocationChanged = true;
                            childLocationService.childLocationUpdatedNotify(existingChild.ChildId, state.Latitude, state.Longitude);

                        }
                        // Stale ids are collected here and reported in one call after the loop
                        // rather than once per child.
                        if(childLocationService.isChildLocationOld(state.ChildId)){
                            outdatedChildCoordinateIds.add(existingChild.ChildId);
                        }
                        // Writes to the database only when something was copied, which avoids
                        // needless updates.
                        if(isChildInfoChanged || isChildLocationChanged){
                            childDao.update(existingChild);
                        }
                    }else{
                        newChildInfo.put(stateChildId, state);
                    }
                }
            }

            if(!outdatedChildCoordinateIds.isEmpty()){
                ChildLocationService.getInstance().childLocationIsOldNotify(outdatedChildCoordinateIds);
            }

            // children that are no longer present in the state are removed
            for (Map.Entry<String, Child> stringChildEntry : existingChildInfo.entrySet()) {
                childDao.delete(stringChildEntry.getKey());
                MapHelper.deleteFromUsedMarkerColors(stringChildEntry.getValue().MarkerColor);
            }

            // A new child gets a colour from MapHelper before insert, so released colours from
            // deletions above are available for reuse.
            for (Child child : newChildInfo.values()) {
                child.MarkerColor = MapHelper.addNewUsedMarkerColors();
                childDao.insert(child);
            }
        }else{
            for (Child child : childList.values()) {
                MapHelper.deleteFromUsedMarkerColors(child.MarkerColor);
            }
            childDao.clearTable();
            clearChildList();
        }
        // Rebuilding from the database after every path keeps the cache equal to the stored rows
        // before the listener runs.
        populateChildList();

        if(childChangedListener != null)
            childChangedListener.onChildUpdated();
    }

    private void populateChildList(){
        clearChildList();
        for (Child child : childDao.getChildList()) {
            childList.put(child.ChildId, child);
        }
    }

    private void clearChildList(){
        childList.clear();
    }

    private boolean isChildValid(Child newChild){
        boolean isValid = newChild != null;
        if(isValid){
            isValid = !TextUtils.isEmpty(newChild.ChildId) && !TextUtils.isEmpty(newChild.Status);
        }
        return isValid;
    }

    public boolean hasLockRequestedChildren(){
        return getLockRequestedChildList().size() > 0;
    }

    public static ChildService getInstance(){
        if (childService == null) {
            synchronized (ClientService.class) {
                if (childService == null) {
                    childService = new ChildService();
                }
            }
        }
        return childService;
    }

    /**
     * Returns a new list, but it holds the cached Child objects themselves.
     */
    public ArrayList<Child> getChildList(){
        return new ArrayList<>(childList.values());
    }

    /**
     * Copies each child with the Child copy constructor, so callers can edit the results without
     * touching the cache.
     */
    public ArrayList<Child> getChildInfoList(){
        ArrayList<Child> childList = new ArrayList<>();
        ArrayList<Child> originalChildList = getChildList();
        if(originalChildList != null){
            for(int i = 0; i < originalChildList.size(); i++){
                childList.add(new Child(originalChildList.get(i)));
            }
        }
        return childList;
    }

    /**
     * Returns null for a null or empty id and for an id not in the cache.
     */
    public Child getChildById(String childId){
        return !TextUtils.isEmpty(childId) && childList.containsKey(childId) ? childList.get(childId) : null;
    }

    public ArrayList<Child> getLockRequestedChildList(){
        ArrayList<Child> lockedChildren = new ArrayList<>();
        for(Child child : getChildList()){
            if(child.isLockRequested()){
                lockedChildren.add(child);
            }
        }
        return lockedChildren;
    }

    private ChildUpdatedInterface childChangedListener;
    public void setChildUpdatedListener(ChildUpdatedInterface listener){
        childChangedListener = listener;
    }
    public void deleteChildUpdatedListener(){childChangedListener = null;}
    public interface ChildUpdatedInterface {
        void onChildUpdated();
    }
}
