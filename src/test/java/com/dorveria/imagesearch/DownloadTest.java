/*
 * Tests saving an image into the device's pictures folder and browsing it from the Downloads tab.
 * saveImage inserts a MediaStore row with a name and a relative path, then writes a PNG of the
 * given size through the content resolver; DetailRulesTest uses it too. downloadsTab switches to
 * the second tab and waits for its grid. The download tests reach the detail screen with
 * DetailTest's helpers, press download, and then either read the new row back from MediaStore or
 * answer the storage request.
 */
package com.dorveria.imagesearch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;

import androidx.recyclerview.widget.RecyclerView;

import com.dorveria.imagesearch.ui.TouchImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;

/** Download into the pictures folder, and the Downloads tab. */
public class DownloadTest extends AppTestCase {

    /**
     * The external images collection: saveImage inserts into it and the download test queries it.
     */
    static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /** A row in the device's MediaStore with a PNG of this size, as a saved image is kept there. */
    static Uri saveImage(String name, String folder, int width, int height) throws Exception {
        ContentValues values = new ContentValues();
        // A null name or folder is stored as given, which the listing test uses for rows that lack
        // one.
        values.put(MediaColumns.DISPLAY_NAME, name);
        values.put(MediaColumns.RELATIVE_PATH, folder);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(IMAGES, values);
        // insert only creates the row; the PNG is then written through its Uri at quality 100.
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    /** Opens the Downloads tab and returns its grid once the listing is there. */
    static RecyclerView downloadsTab(AppTestCase t) {
        t.click(R.id.downloads);
        // The grid only counts once the second tab's current destination is the downloaded-images
        // screen.
        waitUntil("downloads", () -> t.tab(1).getCurrentDestination().getId() == R.id.screen_downloaded_images && t.isShown(R.id.recyclerview));
        return t.shown(R.id.recyclerview);
    }

    @Test
    public void downloadSavesTheOriginalIntoPictures() throws Exception {
        grantStorage();
        DetailTest.openResult(this, "cat", 0);
        click(R.id.detail_button_download);
        // While the download runs, its progress indicator takes the button's place; after the
        // completion toast and a further idle, the button returns.
        assertTrue(isShown(R.id.detail_download_progress));
        assertFalse(isShown(R.id.detail_button_download));
        DetailTest.idleFor(700);
        waitUntil("download", () -> "Download completed".equals(ShadowToast.getTextOfLatestToast()));
        DetailTest.idleFor(700);
        assertTrue(isShown(R.id.detail_button_download));
        assertFalse(isShown(R.id.detail_download_progress));

        String[] columns = {MediaColumns._ID, MediaColumns.DISPLAY_NAME, MediaColumns.RELATIVE_PATH, MediaColumns.MIME_TYPE, MediaColumns.IS_PENDING};
        try (Cursor row = activity.getContentResolver().query(IMAGES, columns, null, null, null)) {
            // No image was saved beforehand, so the one row is the download.
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertTrue(row.getString(1), row.getString(1).matches("image_search_\\d+\\.png"));
            assertEquals("Pictures/ImageSearch Velmora/", row.getString(2));
            assertEquals("image/png", row.getString(3));
            // IS_PENDING 0 means the row was published after the write finished.
            assertEquals(0, row.getInt(4));
            // The row's content Uri is the collection Uri with its _ID appended.
            try (InputStream in = activity.getContentResolver().openInputStream(IMAGES.buildUpon().appendPath(row.getString(0)).build())) {
                Bitmap saved = BitmapFactory.decodeStream(in);
                assertEquals(1200, saved.getWidth()); // the original, not the 300 px thumbnail
                assertEquals(900, saved.getHeight());
            }
        }

        // The Downloads tab lists the folder when the app starts (see the report: not on return to the tab).
        controller.pause().stop().destroy();
        launch();
        assertEquals(1, downloadsTab(this).getAdapter().getItemCount());
    }

    @Test
    public void downloadsTabOpensTheImageZoomable() throws Exception {
        // One 1200x900 image is saved before the start, in the folder the tab lists.
        saveImage("image_search_1.png", "Pictures/ImageSearch Velmora/", 1200, 900);
        launch();
        // a first start asks for storage, as the Downloads tab lists the pictures folder
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Granting lets the start-up listing read the folder.
        answerPermissions(true);

        RecyclerView grid = downloadsTab(this);
        assertEquals(1, grid.getAdapter().getItemCount());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil("one image", () -> isShown(R.id.photoview) && !isShown(R.id.progressbar));
        assertEquals(R.id.screen_one_image, tab(1).getCurrentDestination().getId());
        TouchImageView photo = shown(R.id.photoview);
        // The drawable keeps the 4:3 ratio of the saved 1200x900 image.
        assertEquals(4 / 3f, photo.getDrawable().getIntrinsicWidth() / (float) photo.getDrawable().getIntrinsicHeight(), 0.01f);
        DetailTest.doubleTap(photo);
        assertEquals(2.5f, photo.normalizedScale, 0.01f);

        // Back from the single image returns to the downloads list in the same tab.
        activity.onBackPressed();
        idle();
        assertEquals(R.id.screen_downloaded_images, tab(1).getCurrentDestination().getId());
    }

    /** Download asks for storage first: a refusal says why; a grant downloads. */
    @Test
    public void downloadAsksForStorageFirst() throws Exception {
        // Download asks for write and read together, in this order, as the assertion below checks.
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        for (String permission : storage) {
            // Both permissions are set to show a rationale, the state in which a refusal is
            // expected to give the explaining toast.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        DetailTest.search(this, "cat");
        answerPermissions(false); // the start's request, for the Downloads tab
        DetailTest.open(this, 0);
        // The reset means the toast checked after the refusal can only come from the download.
        ShadowToast.reset();
        click(R.id.detail_button_download);
        DetailTest.idleFor(700);
        assertArrayEquals(storage, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        answerPermissions(false);
        assertEquals("This operation requires permission to access your storage.", ShadowToast.getTextOfLatestToast());

        DetailTest.idleFor(700);
        // A second press; granting this time lets the download finish with the completion toast.
        click(R.id.detail_button_download);
        DetailTest.idleFor(700);
        answerPermissions(true);
        waitUntil("download", () -> "Download completed".equals(ShadowToast.getTextOfLatestToast()));
    }
}
