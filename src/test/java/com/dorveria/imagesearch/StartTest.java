package com.dorveria.imagesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mopub.mobileads.MoPubView;
import com.dorveria.imagesearch.imagesearchman.util.LogUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The first screen and what the app keeps at its start. */
public class StartTest extends AppTestCase {

    @Test
    public void startShowsTheSearchTabWithTheBannerAreaAndNoUpdateBanner() {
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));

        // toolbar, search box, "search by image", the three tabs; no update banner, no history yet
        assertEquals(Arrays.asList("Image Search", "Search images", "Search by image", "Search", "Downloads", "More"), texts(activity));
        assertEquals(R.id.screen_top, tab(0).getCurrentDestination().getId());
        assertEquals(R.id.test_top, activity.binding.navView.getSelectedItemId());
        assertTrue(isShown(R.id.history_recyclerview));
        ViewGroup ads = shown(R.id.ad_container);
        // The ad container must hold exactly one child, and that child must be the banner view.
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof MoPubView);
        assertFalse(isShown(R.id.update_banner));
    }

    @Test
    public void startCountsTheLaunchAndSwitchesOnAnalyticsAndCrashCollection() {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        int before = analytics.getLoggedEvents().size();
        launch();
        // One start must give 1; if the key had never been written, the default of 0 would be read
        // instead.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("launch_count", 0));
        assertTrue(screenViews(analytics, before).contains("TopScreenFragment"));
        click(R.id.more);
        click(R.id.about);
        List<String> screens = screenViews(analytics, before);
        // The last screen_view must be AboutFragment; an empty list gives null, so the failure
        // shows as an assertion and not as an IndexOutOfBoundsException.
        assertEquals("AboutFragment", screens.isEmpty() ? null : screens.get(screens.size() - 1));

        // the app's logger hands exceptions to Crashlytics, which keeps them while collection is on
        Exception problem = new IllegalStateException("recorded");
        LogUtils.instanceRecordException(problem);
        // The very same exception object must be found, since contains compares with equals and
        // Throwable does not override it.
        assertTrue(FirebaseCrashlytics.getInstance().getRecordedExceptions().contains(problem));
    }

    /** The screen names of the screen_view events logged since the first `from` events. */
    private static List<String> screenViews(FirebaseAnalytics analytics, int from) {
        List<String> screens = new ArrayList<>();
        List<Pair<String, Bundle>> events = analytics.getLoggedEvents();
        // subList(from, size) skips the events logged before the mark, and gives an empty list
        // when from equals the size; getLoggedEvents returns a copy, so logging during the loop
        // does not disturb it.
        for (Pair<String, Bundle> event : events.subList(from, events.size())) {
            // Events other than screen_view are skipped; a screen_view with no screen_name adds
            // null.
            if (event.first.equals("screen_view")) screens.add(event.second.getString("screen_name"));
        }
        return screens;
    }
}
