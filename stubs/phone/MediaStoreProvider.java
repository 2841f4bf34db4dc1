/*
 * Stand-in for the phone's MediaStore (a device part that Robolectric lacks): a ContentProvider
 * over an in-memory SQLite table of audio files. Tests and the README's start register it for the
 * "media" authority with Robolectric.setupContentProvider.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;

public class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "audio";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, is_music INTEGER DEFAULT 1,"
                + " title TEXT, artist TEXT, album TEXT, album_id INTEGER, _data TEXT, _display_name TEXT,"
                + " _size INTEGER, duration INTEGER, date_added INTEGER DEFAULT (strftime('%s', 'now')))");
        return true;
    }

    /**
     * Adds a row as the media scanner does for a new file.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(TABLE, null, values));
    }

    /**
     * Rows whose file is gone are dropped first, as the scanner does once told of the change.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try (Cursor files = db.query(TABLE, new String[]{"_id", "_data"}, null, null, null, null, null)) {
            while (files.moveToNext()) {
                if (!new File(files.getString(1)).exists()) {
                    db.delete(TABLE, "_id = ?", new String[]{files.getString(0)});
                }
            }
        }
        return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
