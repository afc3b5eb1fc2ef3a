/*
 * Drives the search screen opened from the top screen's search box. It covers typed suggestions
 * and picking one, the result grid and its thumbnails, a query replaced while the one before it
 * loads, a page arriving after the activity is recreated, and a failing second page with its error
 * row, reload and pull to refresh. Tests that need slow or failing responses set App.okHttpClient
 * to a client built from App.getClient() with an extra interceptor, and restoreClient clears it
 * after each test. waitLoaded ties each wait to both the loading flag and the adapter size. The
 * list from wrongInserts is checked empty where a late or repeated page could reach the adapter.
 */
package com.dorveria.imagesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorveria.imagesearch.imagesearchman.screen.SearchScreenFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Search box, suggestions, the result grid, paging, the error row and pull to refresh. */
public class TextSearchTest extends AppTestCase {

    @After
    public void restoreClient() {
        // The client is cleared after every test, so an interceptor, and the flags it reads, do
        // not reach the next test.
        App.okHttpClient = null;
    }

    /** Opens the search screen from the top screen's search box. */
    private SearchScreenFragment openSearch() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        click(R.id.inputbox_container);
        return screen(0);
    }

    private static void waitLoaded(SearchScreenFragment search, int results) {
        // Both parts are needed: the size alone can match while a reload is still running, and
        // isLoading alone can be false before any page has arrived.
        waitUntil(results + " results", () -> !search.isLoading && search.searchResultRecyclerAdapter.dataList.size() == results);
    }

    @Test
    public void searchBoxSuggestionsAndResultGrid() {
        launch();
        controller.windowFocusChanged(true);
        SearchScreenFragment search = openSearch();
        List<String> wrongInserts = wrongInserts(search.searchResultRecyclerAdapter);
        AutoCompleteTextView field = search.searchView.findViewById(R.id.search_src_text);
        assertTrue(field.isShown() && field.hasFocus());

        // the empty box's own (empty) suggestions land first
        waitUntil("empty box suggestions", () -> search.simpleCursorAdapter.getCursor() != null);
        // With submit set to false the box is only filled, so suggestions come up without a search
        // being run.
        search.searchView.setQuery("ca", false);
        waitUntil("suggestions", field::isPopupShowing);
        // The popup's content view is the suggestion ListView; its children are read in order, so
        // only the rows laid out are collected.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<String> suggestions = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) suggestions.add(((TextView) list.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("cake", "car", "cartoon", "cat", "cat face clipart", "cat line drawing", "cat with a red collar"), suggestions);

        // Position 3 is "cat" in the list above; clicking it runs the search that fills the grid
        // with 10 results.
        list.performItemClick(list.getChildAt(3), 3, list.getItemIdAtPosition(3));
        waitLoaded(search, 10);
        // Entries 2 to 5 of the screen's texts are the size and weight of the first two results.
        assertEquals(Arrays.asList("1200x900", "182KB", "800x600", "96KB"), texts(activity).subList(2, 6));
        ImageView thumbnail = shown(R.id.image_view);
        // A BitmapDrawable shows that a decoded bitmap has been set on the first thumbnail.
        waitUntil("thumbnail", () -> thumbnail.getDrawable() instanceof BitmapDrawable);

        // With submit set to true the search runs, and its single result replaces the ten.
        search.searchView.setQuery("red car", true);
        waitLoaded(search, 1);
        assertEquals(Arrays.asList("1600x900"), resultSizes());
        assertTrue(texts(activity).contains("276KB"));

        // a query sent while the one before still loads: only its own results
        search.searchView.setQuery("cat", true);
        search.searchView.setQuery("red car", true);
        waitLoaded(search, 1);
        // waitLoaded alone could pass before a late "cat" page lands; the extra second lets such a
        // page arrive, and the size and wrongInserts then show that it was not added.
        waitMillis(1000);
        assertEquals(Arrays.asList("1600x900"), resultSizes());
        assertEquals(new ArrayList<>(), wrongInserts);
    }

    @Test
    public void pageOnItsWayWhenTheScreenIsRecreatedIsShownOnce() {
        // One-element arrays let the interceptor lambda read a flag that the test changes later,
        // since captured locals must be effectively final.
        final boolean[] slow = {false};
        App.okHttpClient = App.getClient().newBuilder().addInterceptor(chain -> {
            // Only requests made after slow is set are delayed, so the first page loads at once.
            if (slow[0]) networkDelay(1500); // the page arrives after the recreation
            return chain.proceed(chain.request());
        }).build();
        launch();
        SearchScreenFragment before = openSearch();
        before.searchView.setQuery("cat", true);
        waitLoaded(before, 10);
        // The flag is set just before the scroll that asks for the next page, so that request is
        // the one delayed by 1500 ms.
        slow[0] = true;
        ((RecyclerView) shown(R.id.recyclerview)).scrollBy(0, 3000);
        // The activity is recreated while the delayed page is still pending.
        recreate();
        SearchScreenFragment search = screen(0);
        // The fragment is fetched again after recreate and wrongInserts is attached to its
        // adapter, because the earlier reference belongs to the old screen.
        List<String> wrongInserts = wrongInserts(search.searchResultRecyclerAdapter);
        ((RecyclerView) shown(R.id.recyclerview)).scrollBy(0, 3000);
        // The count of 11 is the 10 results of the first page plus the single result the next page
        // brings.
        waitLoaded(search, 11);
        // Another 1500 ms, the length of the injected delay, gives a second copy of the page time
        // to arrive; the size must still be 11.
        waitMillis(1500);
        assertEquals(11, search.searchResultRecyclerAdapter.dataList.size());
        assertEquals(new ArrayList<>(), wrongInserts);
    }

    @Test
    public void nextPageOnScrollErrorRowReloadAndPullToRefresh() throws Exception {
        // page 2 fails, first as a dropped connection, then with HTTP 500, until the server is back
        final int[] failures = {0};
        final boolean[] failing = {true};
        App.okHttpClient = App.getClient().newBuilder().addInterceptor(chain -> {
            // The query parameter ijn=1 marks the request for the second page; all other requests
            // pass through untouched. Each failed attempt adds to failures: the first throws
            // IOException, and later ones get an empty HTTP 500.
            if ("1".equals(chain.request().url().queryParameter("ijn")) && failing[0]) {
                if (failures[0]++ == 0) throw new IOException("connection dropped");
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(500).message("error")
                        .body(ResponseBody.create(MediaType.parse("text/html"), "")).build();
            }
            return chain.proceed(chain.request());
        }).build();
        launch();
        SearchScreenFragment search = openSearch();
        search.searchView.setQuery("cat", true);
        waitLoaded(search, 10);
        RecyclerView grid = shown(R.id.recyclerview);

        // The scroll asks for the next page, which fails and brings up the error row.
        grid.scrollBy(0, 3000);
        waitUntil("error row", () -> isShown(R.id.reload_button));
        assertTrue(texts(activity).contains("Could not load the images."));
        waitMillis(1000); // thumbnails land, the row stays
        assertTrue(isShown(R.id.reload_button));
        click(R.id.reload_button);
        // Requiring failures above 1 proves the reload made a new request, the one answered with
        // HTTP 500, rather than the first error row still showing.
        waitUntil("error row again", () -> failures[0] > 1 && !search.isLoading && isShown(R.id.reload_button));
        // From here on page 2 reaches the server, so the second reload succeeds and the error row
        // goes away.
        failing[0] = false;
        click(R.id.reload_button);
        waitLoaded(search, 11);
        assertFalse(isShown(R.id.reload_button));

        // The pull must start from a grid that cannot scroll up, as SwipeRefreshLayout only starts
        // a refresh from the top.
        grid.scrollToPosition(0);
        idle();
        pull(shown(R.id.swipe_refresh_layout));
        // A refresh starts again from the first page: ten results, led by the first cat result's
        // size.
        waitLoaded(search, 10);
        assertEquals("1200x900", resultSizes().get(0));
    }

    /**
     * A finger pulls the grid down from its top. The spinner's landing animation then calls the
     * layout's listener; Robolectric never ends that animation, so the listener is called here.
     */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        // The moves go from y 340 to 900 in steps of 40 px, away from the down point at 300, with
        // event times rising along with y.
        for (int y = 340; y <= 900; y += 40) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 300, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 300, 900, 0));
        assertTrue("spinner shown", layout.isRefreshing());
        // mListener is a private field of SwipeRefreshLayout read by reflection; getDeclaredField
        // throws NoSuchFieldException if the library has no field of that name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
