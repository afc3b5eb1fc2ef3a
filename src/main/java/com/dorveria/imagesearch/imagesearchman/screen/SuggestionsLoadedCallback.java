/*
 * Turns a list of suggestions into a two-column cursor and swaps it into the fragment's suggestion
 * adapter, closing the cursor it replaces. The suggestion column name must match the adapter's
 * mapping.
 */
package com.dorveria.imagesearch.imagesearchman.screen;

import android.database.Cursor;
import android.database.MatrixCursor;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class SuggestionsLoadedCallback implements Consumer {

    private final SearchScreenFragment fragment;

    public SuggestionsLoadedCallback(SearchScreenFragment fragment) {

        this.fragment = fragment;

    }

    @Override
    public void accept(Object suggestionsObj) throws Exception {

        ArrayList suggestions = (ArrayList) suggestionsObj;

        // CursorAdapter requires the _id column, which is filled with row indexes: three
        // suggestions get ids 0, 1 and 2.
        MatrixCursor suggestionsCursor = new MatrixCursor(new String[] { "_id", "suggestion" });
        for (int i = 0; i < suggestions.size(); i++) {
            suggestionsCursor.addRow(new Object[] { i, suggestions.get(i) });
        }

        Cursor oldCursor = fragment.simpleCursorAdapter.swapCursor(suggestionsCursor);
        // The first swap returns null, because the adapter starts without a cursor.
        if (oldCursor != null) {
            oldCursor.close();
        }

    }

}
