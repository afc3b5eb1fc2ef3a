/*
 * Drives the app through ACTION_SEND intents, sent as another app would send them, and checks
 * where each one lands. Shared text opens the search option screen, and its submit shows results
 * for that text. A shared image, with storage granted, goes straight to the search screen with
 * image results. A text share with no extra, or an image share whose storage request is refused,
 * finishes the activity. Each test tears the activity down with pause, stop and destroy before
 * launching it again with a second intent; storedImage gives the image intent a content Uri from
 * Robolectric's MediaStore.
 */
package com.dorveria.imagesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;

/** Other apps share a text or an image into the app. */
public class ShareIntoAppTest extends AppTestCase {

    @Test
    public void sharedTextOpensTheOptionsScreenAndSharedImageIsSearchedByImage() throws Exception {
        launch(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "red car"));
        assertEquals(R.id.screen_search_option, tab(0).getCurrentDestination().getId());
        // The shadow clock is moved on two seconds before the submit click, the same step
        // TextSearchTest's openSearch takes before its click on the search box.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        click(R.id.submit_button);
        // The result's size is the sign that the results for the shared text have arrived; only
        // after that is the query text itself looked for.
        waitUntil("the results for the shared text", () -> texts(activity).contains("276KB")); // Red sports car
        assertTrue(texts(activity).contains("red car"));
        // The first activity is ended here so the image share is handled by a new launch, not by
        // the activity still showing the text results.
        controller.pause().stop().destroy();

        // Storage is granted here, so no permission screen comes up; the second test leaves it
        // ungranted in order to reach that screen.
        grantStorage();
        Uri image = storedImage(Color.rgb(60, 170, 170)); // the colour of "Dog on the beach"
        launch(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, image));
        waitUntil("the results for the shared image", () -> texts(activity).contains("240KB"));
        // Unlike the text share, the image share skips the options screen, so the first tab ends
        // on screen_search.
        assertEquals(R.id.screen_search, tab(0).getCurrentDestination().getId());
        assertTrue(texts(activity).contains("1400x1050"));
    }

    @Test
    public void shareWithoutContentOrStorageRefusedClosesTheApp() throws Exception {
        // A text share with no EXTRA_TEXT gives nothing to search, and the activity is already
        // finishing right after launch.
        launch(new Intent(Intent.ACTION_SEND).setType("text/plain"));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();

        // There is no grantStorage here, so the image share makes the app ask for storage before
        // it reads the Uri.
        Uri image = storedImage(Color.RED);
        launch(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, image));
        // the system's permission screen, asked for storage; the person refuses (it may ask again)
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // The permissions asked for are read from the extra that the platform's permission request
        // intent carries; READ_EXTERNAL_STORAGE must be among them, and others may be asked for
        // with it.
        String[] permissions = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertTrue(Arrays.asList(permissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        // Marking each permission as one to explain again is what the platform reports after a
        // refusal that is not final, which is the "it may ask again" case above.
        for (String permission : permissions) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        // Each permission asked for comes back denied, with the same count and order as the
        // request, as onRequestPermissionsResult pairs results with names by index.
        int[] denied = new int[permissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The answer is delivered straight to the activity with its own request code, as the
        // system does once the person has answered.
        activity.onRequestPermissionsResult(asked.requestCode, permissions, denied);
        // The app's reaction to the refusal runs before its toast and finishing state are checked.
        idle();
        assertEquals("This operation requires permission to access your storage.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** A picture in the device's MediaStore, as a gallery app would share it. */
    private static Uri storedImage(int colour) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Inserting empty ContentValues gives a new content Uri in the shadow MediaStore, and the
        // PNG bytes are then written through that Uri.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        // The bitmap is a fixed 64x48 pixels filled with the one colour passed in; the quality of
        // 100 is ignored for PNG, which is lossless.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        // Try-with-resources closes the stream, so the whole PNG is written before the Uri goes
        // into the share intent.
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }
}
