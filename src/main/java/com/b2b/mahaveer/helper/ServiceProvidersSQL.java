/*
 * SQLite store of operators with id, name and type text columns. addProvider appends one row, and
 * deleteAll empties the table. The three getters each return the rows of one type through
 * getByType. Every method closes the helper after its single step, and each getter returns a new
 * list.
 */
package com.b2b.mahaveer.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.b2b.mahaveer.Model.ServiceProviderModel;

import java.util.ArrayList;

/**
 * Operators per type (prepaid, postpaid, dth), kept in the order they were added.
 */
public class ServiceProvidersSQL extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "mahaveer_providers";
    private static final String TABLE_PROVIDERS = "providers";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_TYPE = "type";

    public ServiceProvidersSQL(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no key, so reloading providers without calling deleteAll first duplicates every
        // row.
        db.execSQL("CREATE TABLE " + TABLE_PROVIDERS + " (" + KEY_ID + " TEXT, " + KEY_NAME + " TEXT, " + KEY_TYPE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROVIDERS);
        onCreate(db);
    }

    public void addProvider(ServiceProviderModel provider) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, provider.getID());
        values.put(KEY_NAME, provider.getName());
        values.put(KEY_TYPE, provider.getType());
        getWritableDatabase().insert(TABLE_PROVIDERS, null, values);
        close();
    }

    public void deleteAll() {
        getWritableDatabase().delete(TABLE_PROVIDERS, null, null);
        close();
    }

    public ArrayList<ServiceProviderModel> getAllPrepaid() {
        // Type strings must match stored values exactly. SQLite's default = comparison is
        // case-sensitive, so rows stored as "Prepaid" would not be found.
        return getByType("prepaid");
    }

    public ArrayList<ServiceProviderModel> getAllPostpaid() {
        return getByType("postpaid");
    }

    public ArrayList<ServiceProviderModel> getAllDTH() {
        return getByType("dth");
    }

    private ArrayList<ServiceProviderModel> getByType(String type) {
        ArrayList<ServiceProviderModel> list = new ArrayList<>();
        // The type is passed as a bound ? argument rather than spliced into the SQL. rowid order
        // keeps insertion order, so an entry added first, such as a placeholder, stays at index 0.
        Cursor cursor = getReadableDatabase().query(TABLE_PROVIDERS, new String[]{KEY_ID, KEY_NAME, KEY_TYPE},
                KEY_TYPE + " = ?", new String[]{type}, null, null, "rowid");
        while (cursor.moveToNext()) {
            list.add(new ServiceProviderModel(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        close();
        return list;
    }
}
