/*
 * Content provider the tests register under the "media" authority, backed by an in-memory list of
 * file paths. query returns one row per path, or only those equal to the first selection argument,
 * and insert appends a path. A path's id is its list position plus one, so the id in the URI that
 * insert returns matches the id query later reports for the same path.
 */
package com.ralrelia.boxscreenshots;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/** The device's media store as the tests need it: images by _id and _data, looked up by _data, inserted into. */
public class MediaProvider extends ContentProvider {

    /**
     * Paths in insertion order; the entry at index i has id i + 1. Tests also add to it directly.
     */
    final List<String> paths = new ArrayList<String>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < paths.size(); i++) {
            // The selection string is ignored: with no arguments every path is listed, otherwise
            // only paths equal to args[0].
            if (args == null || args[0].equals(paths.get(i))) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // The _data column gets the path and every other requested column gets the id,
                    // i + 1.
                    row[c] = MediaStore.Images.Media.DATA.equals(projection[c]) ? paths.get(i) : (Object) (i + 1);
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.Images.Media.DATA));
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
