/*
 * Caches a single reactive record from its table in a static field, loading it lazily through a
 * lazily obtained DAO. updateReactive inserts or updates the row when incoming data has a
 * reactive, and otherwise resets the table to one empty row and drops the cache so the next read
 * reloads it. getStateReactive makes sure a row exists and returns a copy for callers to edit.
 */
package com.jalrevio.safebutton.service;

import com.jalrevio.safebutton.SafeButtonApp;
import com.jalrevio.safebutton.database.AppDatabase;
import com.jalrevio.safebutton.database.ReactiveDao;
import com.jalrevio.safebutton.model.data.Reactive;
import com.jalrevio.safebutton.utils.helpers.TimeHelper;

public class ReactiveService {
    private static ReactiveService reactiveService;
    private static Reactive reactive;
    private static ReactiveDao reactiveDao;

    public static ReactiveService getInstance(){
        if (reactiveService == null)
            reactiveService = new ReactiveService();
        return reactiveService;
    }

    public static ReactiveDao getReactiveDao(){
        if(reactiveDao == null && SafeButtonApp.getInstance() != null)
            reactiveDao = AppDatabase.getDatabase(SafeButtonApp.getInstance()).reactiveDao();
        return reactiveDao;
    }

    /**
     * Loads only while the cache is null, so it keeps returning the cached object until something
     * sets it to null or reloads it.
     */
    public static Reactive getReactive(){
        if(reactive == null)
            reactive = getReactiveDao().getReactive();
        return reactive;
    }

    /**
     * If no row exists, an empty one is created first, and the result is a copy so changes by the
     * caller do not reach the cache.
     */
    public static Reactive getStateReactive(){
        if(getReactive() == null)
            createEmptyReactive();
        return new Reactive(getReactive());
    }

    /**
     * Without reactive data the table is reset to an empty row and the cache is cleared. With
     * data, an empty table gets a new row with the default timestamp, and an existing row has its
     * name, website and photo updated and then reloaded into the cache.
     */
    public static void updateReactive(Reactive stateReactive){
        if(stateReactive != null && stateReactive.hasReactive()){
            if(getReactiveDao().getReactive() == null){
                Reactive originalReactive = new Reactive();
                originalReactive.PhotoUrl = stateReactive.PhotoUrl;
                originalReactive.Website = stateReactive.Website;
                originalReactive.Name = stateReactive.Name;
                originalReactive.Timestamp = TimeHelper.getDefaultUTCTimestamp();
                getReactiveDao().insert(originalReactive);
            }else{
                getReactiveDao().updateReactive(stateReactive.Name, stateReactive.Website, stateReactive.PhotoUrl);
                reactive = getReactiveDao().getReactive();
            }
        }else{
            createEmptyReactive();
            reactive = null;
        }
    }

    /**
     * Clears the table before inserting, so it leaves a single row with empty strings and the
     * default timestamp.
     */
    private static void createEmptyReactive(){
        getReactiveDao().clearTable();
        Reactive originalReactive = new Reactive();
        originalReactive.PhotoUrl = "";
        originalReactive.Website = "";
        originalReactive.Name = "";
        originalReactive.Timestamp = TimeHelper.getDefaultUTCTimestamp();
        getReactiveDao().insert(originalReactive);
    }
}
