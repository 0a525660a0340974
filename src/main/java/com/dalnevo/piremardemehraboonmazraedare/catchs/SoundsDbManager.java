/*
 * Gives read access to a prebuilt SQLite database shipped in the app's assets. getInstance creates
 * the single instance from the application context. It copies the asset file into the app's
 * database folder when the version saved under "dbVersion" in SharedManager is lower than
 * db_version, or when the file is missing. open_db must run before getSounds or getSoundById,
 * because those use the database field directly; close_db releases the connection. onCreate and
 * onUpgrade are empty, so no tables are built through SQLiteOpenHelper.
 */
package com.dalnevo.piremardemehraboonmazraedare.catchs;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.dalnevo.piremardemehraboonmazraedare.Other.SharedManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class SoundsDbManager extends SQLiteOpenHelper {
    private static String TAG = SoundsDbManager.class.getSimpleName();
    private static SoundsDbManager instance;
    /**
     * db_location is set by the constructor to the database folder with a trailing slash, so full
     * paths are built by appending db_name.
     */
    private static String db_name = "sounds_db.db", db_location;
    /**
     * Raising this number makes the next start recopy the asset over the device copy, because the
     * constructor compares it with the saved dbVersion.
     */
    private static int db_version = 2;
    /**
     * Set by open_db; the query methods use it as is, so open_db must be called first.
     */
    private SQLiteDatabase database;
    private Context context;
    private SharedManager shared;

    /**
     * Creates the instance on first use only, and passes the application context so the helper
     * does not keep an activity alive.
     */
    public static SoundsDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoundsDbManager(context.getApplicationContext());
        }
        return instance;
    }

    private SoundsDbManager(Context context) {
        super(context, db_name, null, db_version);
        this.context = context;
        // getDatabasePath gives the file's full path; its parent is the folder holding this app's
        // databases.
        db_location = context.getDatabasePath(db_name).getParent() + "/";
        shared = new SharedManager(context);
        int oldVersion = shared.get_integer_values("dbVersion");
        // copy the bundled database from assets when it is missing or outdated
        if (oldVersion < db_version || !db_exists()) {
            check_db();
            // Saved even if the copy failed, because check_db logs errors and does not rethrow; a
            // failed copy deletes the file, so it is retried at the next start.
            shared.set_integer_values("dbVersion", db_version);
        }
    }

    /**
     * Any exception from the file check is logged and counts as a missing file, which makes the
     * constructor copy again.
     */
    private boolean db_exists() {
        try {
            return new File(db_location + db_name).exists();
        } catch (Exception e) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                Log.e(TAG, e.getMessage());
            }
            return false;
        }
    }

    /**
     * Creates the folder if needed and deletes any old file, so the copy always starts from an
     * empty file, then streams the asset of the same name into it.
     */
    private void check_db() {
        try {
            File db_location_file = new File(db_location);
            if (!db_location_file.exists()) {
                db_location_file.mkdir();
            }
            File db_file = new File(db_location + db_name);
            if (db_file.exists()) {
                db_file.delete();
            }
            copy_db(context.getAssets().open(db_name), new FileOutputStream(db_file));
        } catch (Exception e) {
            new File(db_location + db_name).delete();
            // Exceptions without a message are dropped without logging.
            if (!TextUtils.isEmpty(e.getMessage())) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Copies in 1024-byte chunks, writing only the bytes each read returned, so a final partial
     * chunk of, say, 300 bytes is not padded.
     */
    private void copy_db(InputStream inputStream, OutputStream outputStream) throws IOException {
        try {
            byte buffer[] = new byte[1024];
            int length = 0;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
        } finally {
            // Closed on failure too; the error goes on to check_db.
            outputStream.close();
            inputStream.close();
        }
    }

    public void open_db() {
        try {
            // Returns early when a connection is already open, so repeated calls reuse it.
            if (database != null && database.isOpen()) {
                return;
            }
            // Opens read-write without creating, so this fails if the copy never happened.
            database = SQLiteDatabase.openDatabase(db_location + db_name, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            // Failures are only printed, and database keeps its previous value, which is null or a
            // closed connection.
            e.printStackTrace();
        }
    }

    /**
     * Closes but keeps the reference; a later open_db sees isOpen false and reopens.
     */
    public void close_db() {
        if (database != null) {
            database.close();
        }
    }

    /**
     * The tables come from the copied asset file, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns all rows in id order; an empty table gives an empty list.
     */
    public ArrayList<Sound> getSounds() {

        ArrayList<Sound> sounds = new ArrayList<>();

        // Columns are looked up by name below, so the column order in the asset table does not
        // matter.
        String query = "SELECT * FROM tbl_sounds ORDER BY id";
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                Sound sound = new Sound();
                sound.setId(cursor.getInt(cursor.getColumnIndex("id")));
                sound.setSound_name(cursor.getString(cursor.getColumnIndex("sound_name")));
                sound.setSound_bg(cursor.getString(cursor.getColumnIndex("sound_bg")));
                sound.setSound_vagon(cursor.getString(cursor.getColumnIndex("sound_vagon")));
                sound.setSound_thumb(cursor.getString(cursor.getColumnIndex("sound_thumb")));
                sound.setImg_1(cursor.getString(cursor.getColumnIndex("img_1")));
                sound.setImg_2(cursor.getString(cursor.getColumnIndex("img_2")));
                sound.setImg_3(cursor.getString(cursor.getColumnIndex("img_3")));
                sound.setImg_4(cursor.getString(cursor.getColumnIndex("img_4")));
                sounds.add(sound);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return sounds;
    }

    /**
     * Returns a Sound with default values when no row matches; if several rows share the id, the
     * last one wins, since each pass overwrites the same object.
     */
    public Sound getSoundById(int id) {
        Sound sound = new Sound();
        // id is an int, so the concatenated text holds only digits and an optional minus sign.
        String query = "SELECT * FROM tbl_sounds WHERE id=" + id;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                sound.setId(cursor.getInt(cursor.getColumnIndex("id")));
                sound.setSound_name(cursor.getString(cursor.getColumnIndex("sound_name")));
                sound.setSound_bg(cursor.getString(cursor.getColumnIndex("sound_bg")));
                sound.setSound_vagon(cursor.getString(cursor.getColumnIndex("sound_vagon")));
                sound.setSound_thumb(cursor.getString(cursor.getColumnIndex("sound_thumb")));
                sound.setImg_1(cursor.getString(cursor.getColumnIndex("img_1")));
                sound.setImg_2(cursor.getString(cursor.getColumnIndex("img_2")));
                sound.setImg_3(cursor.getString(cursor.getColumnIndex("img_3")));
                sound.setImg_4(cursor.getString(cursor.getColumnIndex("img_4")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return sound;
    }
}
