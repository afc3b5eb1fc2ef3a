/*
 * Robolectric UI tests for search options and safe search, driven by finding views by their
 * visible text as a user would. A colour picked in the options dialog must close the dialog, show
 * in the options list, persist in default preferences and change the results. Turning safe search
 * off in Settings must let a query that had no results return one.
 */
package com.dorveria.imagesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.dorveria.imagesearch.imagesearchman.screen.SearchScreenFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;

/** Filters and safe search. */
public class FiltersTest extends AppTestCase {

    /** The view under root whose text is this, as a finger finds it. */
    private static View withText(View root, String text) {
        // Walks the tree depth-first in child order, so the first matching TextView wins; returns
        // null when nothing matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The clickable row holding the text. */
    private static View row(View root, String text) {
        // From the text it climbs to the nearest clickable ancestor, the view a tap would reach;
        // with no matching text it throws NullPointerException.
        View view = withText(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        return view;
    }

    @Test
    public void filterChoiceIsSavedShownAndSearched() {
        launch();
        search("cat");
        click(R.id.item_settings);
        // Only the first twelve texts are compared, so content below the options list does not
        // affect the check.
        assertEquals(Arrays.asList("Search options", "Type", "Any type", "Color", "Any color", "Size", "Any size", "Time", "Any time",
                "Usage rights", "Not filtered by license", "Search"), texts(activity).subList(0, 12));

        click(R.id.search_option_item_color);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(withText(dialog.getWindow().getDecorView(), "Color") != null);
        row(dialog.getWindow().getDecorView(), "Red").performClick();
        idle();
        // Choosing a row closes the dialog on its own, with no OK button pressed.
        assertFalse(dialog.isShowing());
        assertTrue(texts(activity).contains("Red"));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // 4 is the value stored for Red as the test expects; the fallback 0 is returned if nothing
        // was saved, which fails the check.
        assertEquals(4, preferences.getInt("filter_color", 0));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        click(R.id.submit_button);
        SearchScreenFragment search = screen(0);
        // Waits for loading to end and at least one size to be listed, so the assertion below
        // cannot read an empty grid.
        waitUntil("red results", () -> !search.isLoading && resultSizes().size() > 0);
        assertEquals(Arrays.asList("1200x900", "800x600", "1280x960"), resultSizes());
    }

    @Test
    public void safeSearchSwitchShowsTheUnsafeEntry() {
        launch();
        search("cat poster");
        // With safe search on by default, this query returns no results.
        assertEquals(Arrays.asList(), resultSizes());

        click(R.id.more);
        click(R.id.settings);
        assertTrue(texts(activity).containsAll(Arrays.asList("Safe search", "Filter explicit results out of image searches")));
        row(activity.getWindow().getDecorView(), "Safe search").performClick();
        idle();
        // The fallback is true, so the check fails unless the switch really wrote false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_is_safe_search_enabled", true));

        click(R.id.test_top);
        SearchScreenFragment search = screen(0);
        search.searchView.setQuery("cat poster", true);
        waitUntil("unsafe result", () -> !search.isLoading && resultSizes().size() > 0);
        assertEquals(Arrays.asList("600x900"), resultSizes());
    }
}
