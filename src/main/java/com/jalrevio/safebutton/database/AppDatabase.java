/*
 * Lazily builds one shared Room database, safe_button_db, and exposes one data-access object per
 * table; every later getDatabase call returns that same instance.
 */
package com.jalrevio.safebutton.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase appDatabase;

    public static AppDatabase getDatabase(Context fContext)
    {
        // If no instance exists yet and the context is null, this returns null. The application
        // context is used so the cached database never holds on to an activity.
        if (appDatabase == null && fContext != null)
        {
            appDatabase = Room.databaseBuilder(
                    fContext.getApplicationContext(),
                    AppDatabase.class,
                    "safe_button_db"
            )
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .build();
        }
        return appDatabase;
    }


    public abstract ClientDao clientDao();
    public abstract ClientLocationDao clientLocationDao();

    public abstract ChildDao childDao();
    public abstract ChildLocationDao childLocationDao();

    public abstract ChatDao chatDao();

    public abstract CaseDao caseDao();

    public abstract ReactiveDao reactiveDao();

}
