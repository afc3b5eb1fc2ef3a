/*
 * Stands in for the platform media store in Robolectric tests: rows live in an in-memory list and
 * each row's bytes in a cache file named after its id. An id is the row's 1-based position, so
 * insert, update and openFile all map the same number to the same row and file, and query returns
 * every row newest first.
 */
package com.dorveria.imagesearch;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's MediaStore (authority "media"), which Robolectric does not have: image rows kept in
 * memory, their bytes in files under the app's cache folder.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Index i holds the row whose _ID is i + 1; rows are never removed, so this mapping holds for
     * the whole test.
     */
    private final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        // For the first insert size is 0, so _ID becomes 1, and the uri returned below ends in /1
        // because size is read after the add.
        row.put(MediaStore.MediaColumns._ID, (long) rows.size() + 1);
        rows.add(row);
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Id 1 maps to index 0; an id never inserted throws IndexOutOfBoundsException. The new
        // values are merged into the row and the selection is not read.
        rows.get((int) ContentUris.parseId(uri) - 1).putAll(values);
        return 1;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = new File(getContext().getCacheDir(), "media-" + ContentUris.parseId(uri));
        // MODE_CREATE is added so that the first write to a row, e.g. uri /1 opened for writing,
        // creates cache/media-1.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = rows.size() - 1; i >= 0; i--) { // _ID DESC, the order the app asks for
            Object[] values = new Object[projection.length];
            // A column the row does not hold comes back as null.
            for (int c = 0; c < projection.length; c++) values[c] = rows.get(i).get(projection[c]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is removed, which keeps every id equal to its list position plus one.
        return 0;
    }
}
