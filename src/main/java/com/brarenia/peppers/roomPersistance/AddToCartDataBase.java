/*
 * Room database holding the single MenuItem table at schema version 3, with no schema export.
 * getDataBase hands out one shared instance, built on first use with double-checked locking. No
 * main-thread allowance is set, so the synchronous DAO calls must run off the main thread.
 */
package com.brarenia.peppers.roomPersistance;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {MenuItem.class},version = 3,exportSchema = false)
public abstract class AddToCartDataBase extends RoomDatabase {
    // volatile, so a thread that sees a non-null value also sees the fully built database.
    private static volatile AddToCartDataBase addToCartDataBase;
    public abstract AddToCartDao addToCartDao();


    public static AddToCartDataBase getDataBase(Context context){
        // The unlocked check skips synchronization once the database exists. The second check
        // inside the lock stops two threads from both building it.
        if (addToCartDataBase==null){
            synchronized (AddToCartDataBase.class) {
                if (addToCartDataBase==null) {
                    // Uses the application context so the singleton does not hold on to an
                    // Activity passed in as context.
                    addToCartDataBase=Room.databaseBuilder(context.getApplicationContext(),AddToCartDataBase.class,"addToCartDatabase").build();
                }
            }
        }
        return addToCartDataBase;
    }
}
