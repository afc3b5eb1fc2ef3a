/*
 * Robolectric tests of search by image. A picture is written as a PNG into the fake media store or
 * into the camera's output uri and handed to the app as an activity result, then uploaded. The app
 * then either opens the search screen with similar results or stays and shows a toast. Some tests
 * swap the app's static HTTP client for one whose interceptor delays or breaks the upload, and
 * restoreClient clears it afterwards. The permission test takes the storage permission through
 * refusal with rationale, refusal for good with the settings dialog, and finally a grant.
 */
package com.dorveria.imagesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.dorveria.imagesearch.imagesearchman.screen.SearchByImageScreenFragment;
import com.dorveria.imagesearch.imagesearchman.screen.SearchScreenFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Search by image from storage or camera, its upload errors, Cancel and the storage permission. */
public class SearchByImageTest extends AppTestCase {
    /**
     * Order matters: the request is compared as a list, so the app must ask for write before read.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @After
    public void restoreClient() {
        // The static client a test set is cleared so its interceptor does not reach later tests.
        App.okHttpClient = null;
    }

    /** Writes a PNG of one colour to uri. */
    private void paint(Uri uri, int color) throws Exception {
        // A 64 by 48 bitmap of a single colour; the tests vary the colour between a red that finds
        // similar images and a green that finds none.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // PNG is lossless, so the quality argument 100 does not change the bytes.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A picture of one colour in the device's media store. */
    private Uri picture(int color) throws Exception {
        // The row is inserted with no columns; the picture's bytes are written afterwards through
        // the returned uri.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        paint(uri, color);
        return uri;
    }

    private void openSearchByImage() {
        launch();
        click(R.id.search_by_image);
        assertTrue(screen(0) instanceof SearchByImageScreenFragment);
    }

    /** The activity the app started for a result is answered, as the system does, around a pause. */
    private void answer(ShadowActivity.IntentForResult started, Intent data) {
        // Pausing first mirrors the system, which delivers a result while the activity is in the
        // background, so the app handles it before resume.
        controller.pause();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        controller.resume();
    }

    /** Taps "from storage" and picks the picture in the document picker. */
    private void pick(Uri picture) {
        click(R.id.search_by_internal_storage_button);
        // Takes the next activity started for a result, which must be the picker chooser, and
        // answers it with the picture's uri as data.
        answer(shadowOf(activity).getNextStartedActivityForResult(), new Intent().setData(picture));
    }

    /** The actions of the activities started for a result since the last call. */
    private List<String> startedForResult() {
        List<String> actions = new ArrayList<>();
        // Each call removes one recorded start, so the loop drains the queue and a later call sees
        // only new starts.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            actions.add(started.intent.getAction());
        }
        return actions;
    }

    private void waitUploaded() {
        // The progress view hides when the upload ends, whether it found results or failed with a
        // toast.
        waitUntil("upload", () -> !isShown(R.id.upload_progress_view));
    }

    private void assertSimilarResults() {
        waitUntil("search screen", () -> screen(0) instanceof SearchScreenFragment);
        SearchScreenFragment search = screen(0);
        waitUntil("similar results", () -> !search.isLoading && texts(activity).contains("1200x900"));
        // The first three texts are the top result's title, pixel size and file size from the
        // canned reply.
        assertEquals(Arrays.asList("Red cat on a sofa", "1200x900", "182KB"), texts(activity).subList(0, 3));
    }

    @Test
    public void pictureFromStorageFindsSimilarImages() throws Exception {
        grantStorage();
        openSearchByImage();
        click(R.id.search_by_internal_storage_button);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent picker = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        assertEquals(Intent.ACTION_OPEN_DOCUMENT + " image/*", picker.getAction() + " " + picker.getType());

        answer(started, new Intent().setData(picture(Color.rgb(200, 40, 40))));
        // Progress shows as soon as the result arrives, before the upload finishes.
        assertTrue(isShown(R.id.upload_progress_view));
        assertTrue(texts(activity).contains("Uploading image…"));
        assertSimilarResults();
    }

    @Test
    public void photoFromCameraFindsSimilarImages() throws Exception {
        grantStorage();
        openSearchByImage();
        click(R.id.search_by_camera);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.dorveria.imagesearch.fileprovider", output.getAuthority());
        // The test plays the camera: it writes the photo itself to the output uri the app supplied
        // through its file provider.
        paint(output, Color.rgb(205, 45, 35));
        // A camera answer carries no data; the app reads the photo from the uri it chose.
        answer(started, null);
        assertSimilarResults();
    }

    @Test
    public void noMatchAndRateLimitToasts() throws Exception {
        grantStorage();
        openSearchByImage();
        Uri green = picture(Color.rgb(0, 255, 0));
        pick(green);
        waitUploaded();
        assertEquals("The uploaded image did not match any images.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(0) instanceof SearchByImageScreenFragment);

        // Uploads 2 to 4 pick the same picture three more times; resetting toasts first makes the
        // latest toast belong to the current upload, and the fourth upload's toast is the
        // rate-limit one.
        for (int upload = 2; upload <= 4; upload++) {
            ShadowToast.reset();
            pick(green);
            waitUploaded();
        }
        assertEquals("Too many requests. Please wait a moment and try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelStopsTheUpload() throws Exception {
        // Each request is held back a second so the upload is still running when Cancel is tapped.
        App.okHttpClient = App.getClient().newBuilder().addInterceptor(chain -> {
            networkDelay(1000);
            return chain.proceed(chain.request());
        }).build();
        grantStorage();
        openSearchByImage();
        pick(picture(Color.rgb(200, 40, 40)));
        assertTrue(isShown(R.id.upload_progress_view));
        click(R.id.cancel_button);
        assertFalse(isShown(R.id.upload_progress_view));
        waitMillis(2500); // the upload's time
        // Even after the delayed reply could have come back, the screen stays and no toast
        // appears, so the result was dropped.
        assertTrue(screen(0) instanceof SearchByImageScreenFragment);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadLostAfterARecreationShowsTheError() throws Exception {
        App.okHttpClient = App.getClient().newBuilder().addInterceptor(chain -> {
            networkDelay(1000); // the connection drops while the screen is recreated
            throw new IOException("connection dropped");
        }).build();
        grantStorage();
        openSearchByImage();
        pick(picture(Color.rgb(200, 40, 40)));
        // After recreation the new activity still shows progress for the running upload, and later
        // the error toast.
        recreate();
        assertTrue(isShown(R.id.upload_progress_view));
        waitUploaded();
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storagePermissionAskedRefusedAndRefusedForGood() throws Exception {
        // With rationale on, a refusal counts as one the user may revisit, so the app answers it
        // with a toast.
        for (String permission : STORAGE) shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        openSearchByImage();
        answerPermissions(false); // the Downloads tab asks at start
        ShadowToast.reset();
        ShadowActivity shadow = shadowOf(activity);
        click(R.id.search_by_internal_storage_button);
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(shadow.getLastRequestedPermission().requestedPermissions));
        answerPermissions(false);
        // A refused request shows this toast and never opens the picker.
        assertEquals("This operation requires permission to access your storage.", ShadowToast.getTextOfLatestToast());
        assertFalse(startedForResult().contains(Intent.ACTION_CHOOSER));

        click(R.id.search_by_internal_storage_button);
        // Turning rationale off before the refusal is answered makes it look permanent, so the app
        // shows the settings dialog instead of a toast.
        for (String permission : STORAGE) shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        answerPermissions(false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Allow permissions", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The positive button opens this package's details screen in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:com.dorveria.imagesearch", settings.getAction() + " " + settings.getData());

        click(R.id.search_by_internal_storage_button);
        // Granting before the answer lets the app's check see the permission and open the picker.
        grantStorage();
        answerPermissions(true);
        assertTrue(startedForResult().contains(Intent.ACTION_CHOOSER));
    }
}
