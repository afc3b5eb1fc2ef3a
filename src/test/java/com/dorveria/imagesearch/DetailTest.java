/*
 * Drives the detail screen through the running app. A search fills the result grid, and tapping an
 * item opens a ViewPager2 of TouchImageView pages. Gestures are built as MotionEvent sequences and
 * sent to the window's root view, so they pass through the same touch dispatch a finger would. The
 * static helpers are shared with other test classes such as DownloadTest, and each gesture ends by
 * advancing the main looper a fixed time so delayed taps and animations settle before the
 * assertions. Share tests read back the chooser intent and decode the image through the content
 * resolver.
 */
package com.dorveria.imagesearch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dorveria.imagesearch.imagesearchman.adapter.GoogleSearchResultRecyclerAdapter;
import com.dorveria.imagesearch.imagesearchman.api.GoogleSearchResult;
import com.dorveria.imagesearch.ui.TouchImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/** The detail pager, sharing an image and the detail menu. */
public class DetailTest extends AppTestCase {

    /**
     * Advances the main looper's clock by ms, running everything that falls due in that span, such
     * as delayed tap handling and animations.
     */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The first shown view of this class under v. */
    static <T extends View> T first(View v, Class<T> cls) {
        // A hidden view ends the search of its whole subtree; otherwise children are searched
        // depth-first in order.
        if (!v.isShown()) return null;
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** From the app's start: searches for the query and waits for the result grid. */
    static RecyclerView search(AppTestCase t, String query) {
        t.launch();
        t.search(query);
        // Position 1 must have a bound holder, not just position 0, so at least two results are
        // bound before the grid is returned.
        waitUntil("results", () -> t.isShown(R.id.recyclerview) && item(t.shown(R.id.recyclerview), 1) != null);
        return t.shown(R.id.recyclerview);
    }

    /** Taps result number index of the grid and waits until the detail shows its image. */
    static void open(AppTestCase t, int index) {
        item(t.shown(R.id.recyclerview), index).performClick();
        // Three conditions: the image view is shown, it has a drawable, and the main progress bar
        // is gone.
        waitUntil("detail image", () -> t.isShown(R.id.detail_image_view)
                && ((TouchImageView) t.shown(R.id.detail_image_view)).getDrawable() != null
                && !t.isShown(R.id.detail_main_image_progressbar));
    }

    static void openResult(AppTestCase t, String query, int index) {
        search(t, query);
        open(t, index);
    }

    /** The image of the grid's item at this position, once it is there. */
    static View item(RecyclerView grid, int position) {
        // Returns null while the position has no bound holder, which lets waitUntil poll it.
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView.findViewById(R.id.image_view);
    }

    /** The view's centre in window coordinates. */
    static float[] centre(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // getLocationInWindow gives the top-left corner; half the size is added in floats, so an
        // odd size keeps its half pixel.
        return new float[] {at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f};
    }

    /** One finger down on the view's centre, moved by (dx, dy) in steps, up: through the window. */
    static void drag(View v, float dx, float dy) {
        float[] c = centre(v);
        // Event times start at the current uptime: moves come 10 ms apart and the up arrives at
        // 110 ms.
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c[0], c[1], 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves at even fractions of the offset: for dx -500, each step adds -50, ending
            // at c[0] - 500.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, c[0] + dx * i / 10, c[1] + dy * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, c[0] + dx, c[1] + dy, 0));
        // A full second lets a page-settle or fling animation finish before the caller checks the
        // pager.
        idleFor(1000);
    }

    static void tap(View v) {
        float[] c = centre(v);
        long t = SystemClock.uptimeMillis();
        // Down and up 40 ms apart count as a tap; the 400 ms idle afterwards gives a delayed
        // single-tap confirmation time to run.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c[0], c[1], 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, c[0], c[1], 0));
        idleFor(400);
    }

    static void doubleTap(View v) {
        float[] c = centre(v);
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c[0], c[1], 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, c[0], c[1], 0));
        // The second down comes 100 ms after the first, so the pair is read as one double tap
        // rather than two taps.
        root.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, c[0], c[1], 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 130, MotionEvent.ACTION_UP, c[0], c[1], 0));
        idleFor(400);
    }

    /** Two fingers moving apart from the view's centre. */
    static void pinchOut(View v) {
        float[] c = centre(v);
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        // One finger goes down at c - 50 on both axes; the second goes down at c + 50 as pointer
        // index 1, which is encoded into the action's index bits.
        root.dispatchTouchEvent(fingers(t, t, MotionEvent.ACTION_DOWN, 1, c, 50));
        root.dispatchTouchEvent(fingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, c, 50));
        // The spread grows by 15 per step, from 65 to 200, so the distance between the fingers
        // grows fourfold, from about 141 px at the start to 566 px.
        for (int i = 1; i <= 10; i++) root.dispatchTouchEvent(fingers(t, t + 10 + i * 20, MotionEvent.ACTION_MOVE, 2, c, 50 + i * 15));
        // Pointer 1 lifts first, then the last finger, so no pointer is left down.
        root.dispatchTouchEvent(fingers(t, t + 300, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, c, 200));
        root.dispatchTouchEvent(fingers(t, t + 310, MotionEvent.ACTION_UP, 1, c, 200));
        idleFor(400);
    }

    /**
     * Finger 0 sits at c minus spread on both axes and every other finger at c plus spread; ids
     * equal indices, and pressure and size are 1.
     */
    private static MotionEvent fingers(long down, long time, int action, int count, float[] c, float spread) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = c[0] + (i == 0 ? -spread : spread);
            coords[i].y = c[1] + (i == 0 ? -spread : spread);
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The trailing arguments set meta and button state to 0, x and y precision to 1, and
        // device id, edge flags, source and flags to 0.
        return MotionEvent.obtain(down, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private String info() {
        return ((TextView) shown(R.id.image_info)).getText().toString();
    }

    /** The image that the share button's chooser carries, as the receiving app would read it. */
    private Bitmap sharedImage() throws Exception {
        // The chooser starts asynchronously, so it is first polled with peek;
        // getNextStartedActivity then takes it off the queue.
        waitUntil("chooser", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // Without the read-grant flag, the receiving app could not open the content Uri.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must come from the app's file provider authority.
        assertEquals("com.dorveria.imagesearch.fileprovider", stream.getAuthority());
        // Decoding through the content resolver reads the shared file the way another app would.
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void tapResultOpensDetailPager() {
        openResult(this, "cat", 0);
        // The first tab's current destination must now be the detail screen.
        assertEquals(R.id.test_screen_detail, tab(0).getCurrentDestination().getId());
        ViewPager2 pager = shown(R.id.detail_view_pager);
        // The pager holds 10 pages for this query, and its info line shows size, file size and
        // title.
        assertEquals(10, pager.getAdapter().getItemCount());
        assertEquals("1200x900  |  182KB\nRed cat on a sofa", info());

        TouchImageView image = shown(R.id.detail_image_view);
        // A single tap hides the overlay (the similar-images label, the info and the share
        // button); a second tap brings it back.
        tap(image);
        assertFalse(isShown(R.id.textview_similar_image_here));
        assertFalse(isShown(R.id.image_info));
        assertFalse(isShown(R.id.detail_button_share));
        tap(image);
        assertTrue(isShown(R.id.textview_similar_image_here));
        assertTrue(isShown(R.id.image_info));
        assertTrue(isShown(R.id.detail_button_share));

        pinchOut(image);
        // The fourfold finger spread must raise the scale above 1.5.
        assertTrue("zoomed by the pinch: " + image.normalizedScale, image.normalizedScale > 1.5f);
        doubleTap(image);
        // A double tap on a zoomed image returns it to scale 1.
        assertEquals(1f, image.normalizedScale, 0.01f);

        // Unzoomed, a 500 px leftward drag turns to the next page.
        drag(image, -500, 0);
        assertEquals(1, pager.getCurrentItem());
        waitUntil("second image", () -> !isShown(R.id.detail_main_image_progressbar));
        assertEquals("800x600  |  96KB\nRed tabby kitten", info());

        click(R.id.btn_back);
        assertEquals(R.id.screen_search, tab(0).getCurrentDestination().getId());
        assertTrue(isShown(R.id.recyclerview));
    }

    /** A zoomed image keeps a sideways drag (it pans); unzoomed, the drag turns the page. */
    @Test
    public void zoomedImageKeepsTheSwipe() {
        openResult(this, "cat", 0);
        ViewPager2 pager = shown(R.id.detail_view_pager);
        TouchImageView image = shown(R.id.detail_image_view);
        doubleTap(image);
        // From scale 1, a double tap zooms to 2.5.
        assertEquals(2.5f, image.normalizedScale, 0.01f);
        // Zoomed, the same drag pans the image and the pager stays on page 0;
        // canScrollHorizontally(-1) shows the image can now pan back to the left.
        drag(image, -500, 0);
        assertEquals(0, pager.getCurrentItem());
        assertTrue("panned towards the right edge", image.canScrollHorizontally(-1));
        // A second double tap zooms out, and the same drag turns the page again.
        doubleTap(image);
        drag(image, -500, 0);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void shareSendsACopyThroughTheFileProvider() throws Exception {
        grantStorage();
        openResult(this, "cat", 0);
        click(R.id.detail_button_share);
        Bitmap shared = sharedImage();
        assertEquals(1200, shared.getWidth());
        assertEquals(900, shared.getHeight());
        // One copy is written into provided_dir and named image_share_ plus digits; the shared
        // bitmap has the original's 1200x900.
        File[] copies = new File(activity.getFilesDir(), "provided_dir").listFiles();
        assertEquals(1, copies.length);
        assertTrue(copies[0].getName(), copies[0].getName().matches("image_share_\\d+\\.png"));
    }

    /** Share and download wait for the image, fall back to the thumbnail, and refuse when both fail. */
    @Test
    public void shareAndDownloadFollowTheImageThatLoaded() throws Exception {
        grantStorage();
        RecyclerView grid = search(this, "cat");
        ArrayList<GoogleSearchResult> results = ((GoogleSearchResultRecyclerAdapter) grid.getAdapter()).dataList;
        // A local socket on a system-chosen port accepts the original's request and never answers,
        // which keeps the first page loading.
        ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        CountDownLatch answer = new CountDownLatch(1);
        new Thread(() -> { // takes the original's request and answers nothing until the latch opens
            try (Socket request = silent.accept()) {
                answer.await();
            } catch (Exception ignored) {
            }
        }).start();
        // Result 0's original points at the silent socket; both URLs of result 1 are missing from
        // the test server, so that page can load no image.
        results.get(0).originalUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/orig.png";
        results.get(1).originalUrl = server.baseUrl() + "/img/cat02/gone.png";
        results.get(1).thumbnailUrl = server.baseUrl() + "/img/cat02/gone-too.png";
        item(grid, 0).performClick();
        waitUntil("detail", () -> isShown(R.id.detail_button_share));
        // Half a second in, the original is still pending, so the progress bar shows and share is
        // refused with the loading message.
        idleFor(500);
        assertTrue(isShown(R.id.detail_main_image_progressbar));
        click(R.id.detail_button_share);
        assertEquals("The image is still loading. Please wait.", ShadowToast.getTextOfLatestToast());
        // Closing the socket and opening the latch end the hanging request, after which the page
        // settles on the thumbnail.
        silent.close();
        answer.countDown();

        waitUntil("thumbnail", () -> ((TouchImageView) shown(R.id.detail_image_view)).getDrawable() != null
                && !isShown(R.id.detail_main_image_progressbar));
        click(R.id.detail_button_share);
        Bitmap shared = sharedImage();
        // 300x225 is the thumbnail's size, which shows that share fell back to it.
        assertEquals(300, shared.getWidth());
        assertEquals(225, shared.getHeight());

        drag(shown(R.id.detail_image_view), -500, 0);
        // Waiting for the title and for the progress bar to go means both loads of the second page
        // have been tried.
        waitUntil("second page", () -> info().endsWith("Red tabby kitten") && !isShown(R.id.detail_main_image_progressbar));
        idleFor(1000);
        // No drawable: both URLs of this page failed.
        assertNull(((TouchImageView) shown(R.id.detail_image_view)).getDrawable());
        click(R.id.detail_button_share);
        assertEquals("Failed to download the image.", ShadowToast.getTextOfLatestToast());
        // The reset means the next toast check can only see the download's toast, which carries
        // the same text.
        ShadowToast.reset();
        click(R.id.detail_button_download);
        idleFor(700);
        assertEquals("Failed to download the image.", ShadowToast.getTextOfLatestToast());
        // Neither failed action started a chooser or any other activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Set as wallpaper needs android.app.wallpaper.WallpaperDescription on the test class path (Robolectric 4.18.1, SDK 35). */
    @Test
    public void menuOpensTheBrowserAndSetsTheWallpaper() {
        grantStorage();
        // installBrowser gives the ACTION_VIEW intent an app to go to.
        installBrowser();
        openResult(this, "cat", 0);
        click(R.id.detail_button_menu);
        // The menu is a popup window, and its ListView is found under the content view; item 0
        // opens the result's page.
        ListView items = first(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        assertEquals("Open in browser", items.getAdapter().getItem(0).toString());
        // With a null view, performItemClick still calls the list's item-click listener for that
        // position.
        items.performItemClick(null, 0, 0);
        idle();
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(server.baseUrl() + "/page/cat01", browse.getDataString());

        click(R.id.detail_button_menu);
        // The menu was opened again, so the latest popup and its list are looked up afresh.
        items = first(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        assertEquals("Set as wallpaper", items.getAdapter().getItem(1).toString());
        items.performItemClick(null, 1, 1);
        idle();
        assertEquals("Wallpaper changed", ShadowToast.getTextOfLatestToast());
        // The shadow WallpaperManager keeps the bitmap set for the system wallpaper; a width equal
        // to the shown drawable's shows that the loaded image was set.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull("the wallpaper is set", wallpaper);
        assertEquals(((TouchImageView) shown(R.id.detail_image_view)).getDrawable().getIntrinsicWidth(), wallpaper.getWidth());
    }
}
