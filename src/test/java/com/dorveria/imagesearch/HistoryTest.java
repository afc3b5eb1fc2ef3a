/*
 * Robolectric tests of search history. Queries are stored oldest first through SearchUtils,
 * trimmed and kept once each, and the top screen lists them newest first. Tapping a row runs that
 * query again and moves it to the top, and the delete button removes it from both the list and
 * storage.
 */
package com.dorveria.imagesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorveria.imagesearch.imagesearchman.screen.SearchScreenFragment;
import com.dorveria.imagesearch.imagesearchman.screen.TopScreenFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.dorveria.imagesearch.imagesearchman.util.SearchUtils;

/** Searches are remembered, listed newest first, searched again on a tap, deleted. */
public class HistoryTest extends AppTestCase {

    /**
     * Each search is followed by back so that the top screen with its history list is showing
     * again.
     */
    private void searchAndGoBack(String query) {
        search(query);
        back();
    }

    private void back() {
        // Goes through the dispatcher as a system back does, then idles so the fragment change
        // finishes before views are read.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    /** The history rows on the top screen, top to bottom. */
    private List<View> rows() {
        RecyclerView list = shown(R.id.history_recyclerview);
        List<View> rows = new ArrayList<>();
        // Only children the RecyclerView has laid out are read, so this covers the visible rows
        // rather than the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private List<String> words() {
        List<String> words = new ArrayList<>();
        for (View row : rows()) words.add(((TextView) row.findViewById(R.id.search_word_text_view)).getText().toString());
        return words;
    }

    @Test
    public void historyListedNewestFirstSearchedAgainAndDeleted() {
        launch();
        searchAndGoBack("dog");
        assertTrue(screen(0) instanceof TopScreenFragment);
        assertEquals(Arrays.asList("dog"), words());
        // The spaces around car are not kept: the list shows car.
        searchAndGoBack(" car ");
        assertEquals(Arrays.asList("car", "dog"), words());

        // Index 1 is dog, the older entry; running it again moves dog back to the top.
        rows().get(1).findViewById(R.id.search_word_text_view).performClick();
        idle();
        SearchScreenFragment search = screen(0);
        waitUntil("dog results", () -> !search.isLoading && texts(activity).contains("1400x1050"));
        assertTrue(texts(activity).contains("800x800"));
        back();
        assertEquals(Arrays.asList("dog", "car"), words());

        // Deletes car, now the second row; the stored history must lose it too.
        rows().get(1).findViewById(R.id.delete_image_button).performClick();
        idle();
        assertEquals(Arrays.asList("dog"), words());
        assertEquals(Arrays.asList("dog"), SearchUtils.getSearchHistories(activity));
    }

    @Test
    public void storedOldestFirstWithOneEntryPerQuery() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(Arrays.asList(), SearchUtils.getSearchHistories(context));
        SearchUtils.addItem(context, "cat");
        SearchUtils.addItem(context, "dog");
        // A repeated query is not stored twice but moved to the end, so storage reads dog then cat
        // while the list shows cat first.
        SearchUtils.addItem(context, "cat");
        assertEquals(Arrays.asList("dog", "cat"), SearchUtils.getSearchHistories(context));
        launch();
        assertEquals(Arrays.asList("cat", "dog"), words());
    }
}
