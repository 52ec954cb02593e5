/*
 * SQLite store for electricity zones, in one table keyed by zone id. Each public method opens the
 * database through the helper, does one step and closes the helper again, so none holds a
 * connection between calls. The schema is at version 1; an upgrade drops the table and its rows.
 */
package com.b2b.mahaveer.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.b2b.mahaveer.Model.EBZoneDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * TNEB zones from the server, one row per zone id.
 */
public class EbZoneSQL extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "mahaveer_ebzone";
    private static final String TABLE_ZONE = "ebzone";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "zone_name";

    public EbZoneSQL(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_ZONE + " (" + KEY_ID + " TEXT PRIMARY KEY, " + KEY_NAME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ZONE);
        onCreate(db);
    }

    /**
     * Reports whether any zone row exists; an empty table gives false.
     */
    public boolean checkIsExists() {
        long count = DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_ZONE);
        close();
        return count > 0;
    }

    /**
     * A zone with the same id is replaced.
     */
    public void addDetails(EBZoneDetails zone) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, zone.getID());
        values.put(KEY_NAME, zone.getZoneName());
        // REPLACE deletes the old row with that id and inserts a new one. The zone therefore gets
        // a new rowid and may move in the order getAllEBZones returns.
        getWritableDatabase().insertWithOnConflict(TABLE_ZONE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        close();
    }

    public List<EBZoneDetails> getAllEBZones() {
        List<EBZoneDetails> zones = new ArrayList<>();
        // Ordered by rowid, which follows insertion order. Column indexes 0 and 1 follow the
        // projection.
        Cursor cursor = getReadableDatabase().query(TABLE_ZONE, new String[]{KEY_ID, KEY_NAME},
                null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            zones.add(new EBZoneDetails(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        close();
        return zones;
    }
}
