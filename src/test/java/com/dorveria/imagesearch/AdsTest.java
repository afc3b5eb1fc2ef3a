/*
 * Checks the app's ad loading by counting log messages under each tag while moving the main
 * looper's clock forward. One test looks at the state right after launch. The other advances time
 * to show that each interstitial retries once after a no-fill, then stops, and loads again after
 * each dismissal. Each count only grows during a test, so every expected number includes the
 * earlier ones.
 */
package com.dorveria.imagesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.dorveria.imagesearch.ads.InterstitialMoPubDetail;
import com.dorveria.imagesearch.ads.InterstitialMoPubSearchByImage;
import com.mopub.mobileads.MoPubView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The ad SDK stand-in at start (it never fills), and the retry rules of the app's ad
 * holders. What the app asks of the SDK shows in its log.
 */
public class AdsTest extends AppTestCase {

    @Test
    public void startPutsTheBannerInItsAreaRetriesItOnceAndLoadsTwoInterstitials() {
        launch();
        assertEquals(1, logged("MoPubControl", "SDK initialized."));
        ViewGroup area = shown(R.id.ad_container);
        assertEquals(1, area.getChildCount());
        assertTrue(area.getChildAt(0) instanceof MoPubView);
        // A count of 2 is the first banner load plus a single retry; a third failure would mean a
        // retry loop.
        assertEquals("no fill, then exactly one retry", 2, logged("MoPubBannerListener", "MoPub Banner failed!: NO_FILL"));
        assertEquals(1, logged("InterstitialMoPubDetail", "onInterstitialFailed: NO_FILL"));
        assertEquals(1, logged("InterstitialMoPubSearchByImage", "onInterstitialFailed: NO_FILL"));
    }

    @Test
    public void interstitialsRetryOnceAfterNoFillAndReloadAfterEachDismissal() {
        launch();
        // The first interstitial retry has not run 1.9 s after launch but has by 2.1 s, so this
        // pair of steps pins its delay inside that window.
        later(Duration.ofMillis(1900));
        assertEquals(1, logged("InterstitialMoPubDetail", "onInterstitialFailed: NO_FILL"));
        later(Duration.ofMillis(200));
        assertEquals(2, logged("InterstitialMoPubDetail", "onInterstitialFailed: NO_FILL"));
        assertEquals(2, logged("InterstitialMoPubSearchByImage", "onInterstitialFailed: NO_FILL"));
        // A minute later the counts are unchanged: the retry's own NO_FILL starts no further
        // retry.
        later(Duration.ofMinutes(1));
        assertEquals(2, logged("InterstitialMoPubDetail", "onInterstitialFailed: NO_FILL"));
        assertEquals(2, logged("InterstitialMoPubSearchByImage", "onInterstitialFailed: NO_FILL"));
        assertEquals(2, logged("MoPubBannerListener", "MoPub Banner failed!: NO_FILL"));

        // the person closes a shown interstitial (the SDK reports the dismissal): a new one loads
        InterstitialMoPubDetail detail = InterstitialMoPubDetail.INSTANCE;
        // The dismissal callback is invoked directly, and the reload it starts fails with NO_FILL,
        // raising each count to 3 within 300 ms.
        detail.onInterstitialDismissed(detail.interstitialAd);
        InterstitialMoPubSearchByImage byImage = InterstitialMoPubSearchByImage.getInstance();
        byImage.onInterstitialDismissed(byImage.interstitialAd);
        later(Duration.ofMillis(300));
        assertEquals(3, logged("InterstitialMoPubDetail", "onInterstitialFailed: NO_FILL"));
        assertEquals(3, logged("InterstitialMoPubSearchByImage", "onInterstitialFailed: NO_FILL"));
        later(Duration.ofMinutes(1)); // a failure after that is not retried again
        assertEquals(3, logged("InterstitialMoPubDetail", "onInterstitialFailed: NO_FILL"));
    }

    private static void later(Duration duration) {
        // idleFor moves the looper's clock and runs every task due in that span, so delayed
        // retries fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static int logged(String tag, String message) {
        int count = 0;
        // Only exact message matches count, so other messages under the same tag are ignored; the
        // result is 0 when the tag has no entries.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) count++;
        }
        return count;
    }
}
