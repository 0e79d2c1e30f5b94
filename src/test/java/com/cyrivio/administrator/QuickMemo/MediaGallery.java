/*
 * Content provider that tests install under the "media" authority to answer gallery uris. query
 * returns one row with _ID and DATA for a uri that was put in paths, and an empty cursor for any
 * other uri. The other operations do nothing: getType and insert return null, and delete and
 * update return 0.
 */
package com.cyrivio.administrator.QuickMemo;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.HashMap;
import java.util.Map;

/** The device's media store as the gallery app hands out its items: a content uri with the file's path. */
public class MediaGallery extends ContentProvider {
    /**
     * Static and shared, so entries stay for the rest of the JVM unless a test removes them.
     */
    public static final Map<Uri, String> paths = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA});
        if (paths.containsKey(uri)) {
            cursor.addRow(new Object[]{1, paths.get(uri)});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
