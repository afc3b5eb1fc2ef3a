package com.dorveria.imagesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The update banner, driven by the recommended version in Remote Config (from the
 * server), checked at most once a day. The app is version 10.
 */
public class UpdateBannerTest extends AppTestCase {

    @After
    public void serverDefaults() {
        server.setConfig("recommended_version_code", null);
    }

    @Test
    public void newerRecommendedVersionShowsTheBannerWhoseButtonsOpenTheStoreAndClose() {
        serverRecommends(11);
        launch();
        assertTrue(isShown(R.id.update_banner));
        assertTrue(texts(activity).contains("A new version of the app is available."));

        installBrowser();
        click(R.id.btn_update);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(server.baseUrl() + "/store/apps/details?id=com.dorveria.imagesearch", store.getDataString());

        click(R.id.btn_close_update);
        assertFalse(isShown(R.id.update_banner));
    }

    @Test
    public void bannerNeedsAVersionAboveTheAppsAndIsCheckedAtMostOnceADay() {
        launch(); // the server recommends 10, the app's own version
        assertFalse(isShown(R.id.update_banner));

        serverRecommends(11);
        restart(null); // the same minute: the check made at the first start holds
        assertFalse(isShown(R.id.update_banner));
        restart(Duration.ofHours(23));
        assertFalse(isShown(R.id.update_banner));
        restart(Duration.ofHours(25));
        assertTrue(isShown(R.id.update_banner));
    }

    /** The server's Remote Config recommends this version, and the app has fetched it. */
    private static void serverRecommends(long version) {
        server.setConfig("recommended_version_code", version);
        ((App) RuntimeEnvironment.getApplication()).initRemoteConfig();
        waitUntil("the fetched Remote Config", () -> FirebaseRemoteConfig.getInstance().getLong("recommended_version_code") == version);
    }

    /**
     * The app opened again, its last check this long ago (null: left as stored). The app reads
     * the wall clock, which a test cannot move, so the time of the last check is moved back.
     */
    private void restart(Duration sinceLastCheck) {
        controller.pause().stop().destroy();
        if (sinceLastCheck != null) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putLong("last_day_open", System.currentTimeMillis() - sinceLastCheck.toMillis()).commit();
        }
        launch();
    }
}
