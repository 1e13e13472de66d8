package com.zenrilix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenrilix.activity.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Process-wide holder for the bundled database. getDatabase returns null until initDatabase has
 * run.
 */
public class DatabaseManager {

    public static final String TABLE_LISTING = "listing";
    public static final String LISTING_ID = "listing_id";
    public static final String NAME = "name";
    public static final String NEIGHBORHOOD = "neighborhood";
    public static final String DISTRICT = "district";
    public static final String ADDRESS = "address";
    public static final String MAP_LONG = "map_long";
    public static final String MAP_LAT = "map_lat";
    public static final String DESC = "desc";
    public static final String HOURS_CONFIG = "hours_config";
    public static final String HOURS_DESC = "hours_desc";
    public static final String TELEPHONE = "telephone";
    public static final String COST_AVERAGE = "cost_average";
    public static final String TAGS = "tags";
    public static final String LOGO = "logo";
    public static final String IMAGES = "images";
    public static final String SPECIAL = "special";
    public static final String ORDER_SORT = "order_sort";
    public static final String FAVORITE = "favorite";

    /**
     * Path inside the app's private data directory, set by initDatabase from its context. Both the
     * copy step and the open use it.
     */
    private String databasePath;

    private static DatabaseManager instance;

    public DatabaseManager() {

    }

    /**
     * Lazily created on first call; not synchronized.
     */
    public static DatabaseManager getInstance() {
        if (DatabaseManager.instance == null) {
            DatabaseManager.instance = new DatabaseManager();
        }
        return DatabaseManager.instance;
    }

    private SQLiteDatabase database;

    /**
     * Copies only when no file exists at dbfile. An existing file is opened as is, whatever its
     * contents. A copy that fails midway deletes its partial file and returns null, so the next
     * run copies again; other copy errors are only printed, and the open below still runs.
     */
    private SQLiteDatabase openDatabase(Context context, String dbfile) {
        // Copy the bundled database out of the raw resources on first use
        if (!(new File(dbfile).exists())) {
            InputStream is = context.getResources().openRawResource(R.raw.xiaozikafei);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(dbfile);
                // 1024 * 100 = 102,400-byte buffer. Each pass writes only count bytes, so the last
                // short read is not padded.
                byte[] buffer = new byte[1024 * 100];
                int count = 0;
                while ((count = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                new File(dbfile).delete();
                return null;
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        // Creates an empty database if the file is still absent.
        return SQLiteDatabase.openOrCreateDatabase(dbfile, null);
    }

    public void initDatabase(Context context) {
        databasePath = context.getApplicationInfo().dataDir + "/" + "xiaozikafei.sqlite";
        database = this.openDatabase(context, databasePath);
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Does nothing when the database was never initialized or is already closed. The field keeps
     * the closed instance.
     */
    public void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

}
