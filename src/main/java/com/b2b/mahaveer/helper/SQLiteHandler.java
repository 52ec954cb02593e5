/*
 * SQLite store of user rows with two text columns, name and password. addUser inserts one row, and
 * getAllUsers returns every row as UserDetails in insertion order. Each call closes the helper
 * when done. The schema is at version 1; upgrading drops the table.
 */
package com.b2b.mahaveer.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.b2b.mahaveer.Model.UserDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the signed-in user: plain name and sha1 of the password.
 */
public class SQLiteHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "mahaveer_user";
    private static final String TABLE_USER = "user";
    private static final String KEY_NAME = "name";
    private static final String KEY_PASSWORD = "password";

    public SQLiteHandler(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no key or unique constraint, so adding the same user twice leaves two rows.
        db.execSQL("CREATE TABLE " + TABLE_USER + " (" + KEY_NAME + " TEXT, " + KEY_PASSWORD + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        onCreate(db);
    }

    public void addUser(String name, String passwordSha1) {
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name);
        values.put(KEY_PASSWORD, passwordSha1);
        // The password column holds whatever string the caller passes; nothing here hashes it.
        getWritableDatabase().insert(TABLE_USER, null, values);
        close();
    }

    public List<UserDetails> getAllUsers() {
        List<UserDetails> users = new ArrayList<>();
        // Sorting by rowid returns users in the order they were added.
        Cursor cursor = getReadableDatabase().query(TABLE_USER, new String[]{KEY_NAME, KEY_PASSWORD},
                null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            users.add(new UserDetails(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        close();
        return users;
    }
}
