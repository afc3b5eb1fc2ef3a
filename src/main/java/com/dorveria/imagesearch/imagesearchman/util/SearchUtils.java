package com.dorveria.imagesearch.imagesearchman.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;
import androidx.work.Worker;

import com.dorveria.imagesearch.App;
import com.dorveria.imagesearch.ads.InterstitialMoPubSearchByImage;
import com.dorveria.imagesearch.ads.InterstitialUnityAdsSearchByImage;
import com.dorveria.imagesearch.ads.InterstitialUtils$AdCloseListener;
import com.dorveria.imagesearch.imagesearchman.StringListTypeToken;
import com.dorveria.imagesearch.imagesearchman.api.GoogleSearchPage;
import com.dorveria.imagesearch.imagesearchman.api.GoogleSearchResult;
import com.dorveria.imagesearch.imagesearchman.api.ImageSearchPageTask;
import com.dorveria.imagesearch.imagesearchman.api.ReverseImageSearchTask;
import com.dorveria.imagesearch.imagesearchman.api.SuggestionTask;
import com.dorveria.imagesearch.imagesearchman.search.SearchColor;
import com.dorveria.imagesearch.imagesearchman.search.SearchLicense;
import com.dorveria.imagesearch.imagesearchman.search.SearchOption;
import com.dorveria.imagesearch.imagesearchman.search.SearchSize;
import com.dorveria.imagesearch.imagesearchman.search.SearchTime;
import com.dorveria.imagesearch.imagesearchman.search.SearchType;
import com.google.gson.Gson;
import com.mopub.mobileads.MoPubInterstitial;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's utility class: search history, stored filters, navigation helpers, the Google fetches,
 * permissions, files and the search-by-image interstitial.
 */
public final class SearchUtils {

    /** Result pages are 1-based (ImageSearchPageTask sends ijn = page - 1). */
    public static int START_PAGE = 1;

    private static final String SEARCH_HISTORIES = "SEARCH_HISTORIES";

    private SearchUtils() {
    }

    /** Banner height in dp: a leaderboard on screens wide enough for it, else a phone banner. */
    public static int getAdSizeHeight(Context context) {
        return context.getResources().getConfiguration().screenWidthDp >= 728 ? 90 : 50;
    }

    /** The stored search history, oldest first, as a new mutable list. */
    public static ArrayList<String> getSearchHistories(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(SEARCH_HISTORIES, null);
        ArrayList<String> histories = json == null ? null : new Gson().<ArrayList<String>>fromJson(json, new StringListTypeToken().getType());
        return histories == null ? new ArrayList<>() : histories;
    }

    /** Appends a query to the stored history; an earlier equal entry is removed, so the newest is kept. */
    public static void addItem(Context context, String query) {
        ArrayList<String> histories = getSearchHistories(context);
        histories.removeAll(Collections.singleton(query));
        histories.add(query);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SEARCH_HISTORIES, new Gson().toJson(histories)).apply();
    }

    /** The NavHostFragment under this tag, or a new one for the graph, added at once to the container. */
    public static NavHostFragment obtainNavHostFragment(FragmentManager fragmentManager, String tag, int navGraphId, int containerId) {
        NavHostFragment existing = (NavHostFragment) fragmentManager.findFragmentByTag(tag);
        if (existing != null) {
            return existing;
        }
        NavHostFragment navHostFragment = NavHostFragment.create(navGraphId);
        fragmentManager.beginTransaction().add(containerId, navHostFragment, tag).commitNow();
        return navHostFragment;
    }

    /** Fills the option's filters from the values the option dialog stored (enum ids, 0 = any). */
    public static void makeOptions(Context context, SearchOption option) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        option.type = SearchType.values()[preferences.getInt("filter_type", 0)];
        option.color = SearchColor.values()[preferences.getInt("filter_color", 0)];
        option.size = SearchSize.values()[preferences.getInt("filter_size", 0)];
        option.time = SearchTime.values()[preferences.getInt("filter_time", 0)];
        option.license = SearchLicense.values()[preferences.getInt("filter_license", 0)];
    }

    /** Navigates only from the given destination, so double taps and taps during a transition are ignored. */
    public static void navigate(Fragment fragment, int currentDestId, NavDirections directions) {
        NavController navController = NavHostFragment.findNavController(fragment);
        NavDestination current = navController.getCurrentDestination();
        if (current != null && current.getId() == currentDestId) {
            navController.navigate(directions);
        }
    }

    /** One page of image results; an empty reverseImageId means no rimg filter. */
    @SuppressWarnings("unchecked")
    public static Single<List<GoogleSearchResult>> fetchResultPage(SearchOption option, int page, String reverseImageId) {
        return (Single<List<GoogleSearchResult>>) (Single<?>) Single.create(new ImageSearchPageTask(option, page, reverseImageId));
    }

    /** The similar-image page of one result: its reverse-image id and first results. */
    public static Single<GoogleSearchPage> fetchSearchPage(String query, String resultId, String resultRid) {
        return Single.create(new ReverseImageSearchTask(resultId, query, resultRid));
    }

    /** Suggestions for the text, requested after delayMs on the io scheduler. */
    public static Single<ArrayList<String>> fetchSuggestions(Context context, int delayMs, String text) {
        return Single.create(new SuggestionTask(text))
                .delaySubscription(delayMs, TimeUnit.MILLISECONDS, Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    /** Grid columns from the screen width: 2 on a phone in portrait, more on wider screens. */
    public static int getColumnCount(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return Math.max(2, configuration.screenWidthDp / 180);
    }

    public static String escapeQ(String query) {
        return query.trim();
    }

    /** The one camera / shared-image file, in the cache folder that the FileProvider serves. */
    public static File getCacheTempFile(Context context) {
        return new File(context.getCacheDir(), "search_by_image.jpg");
    }

    /** Shows the search-by-image interstitial of the active ad network when one is loaded. */
    public static void showInterstitialSearchByImage(Activity activity) {
        InterstitialUtils$AdCloseListener closeListener = activity instanceof InterstitialUtils$AdCloseListener
                ? (InterstitialUtils$AdCloseListener) activity : null;
        if (App.AD_NETWORK_MOPUB_MEDIATION) {
            InterstitialMoPubSearchByImage ad = InterstitialMoPubSearchByImage.getInstance();
            ad.mAdCloseListener = closeListener;
            MoPubInterstitial interstitial = ad.interstitialAd;
            if (interstitial != null && interstitial.isReady()) {
                interstitial.show();
            }
        } else {
            InterstitialUnityAdsSearchByImage ad = InterstitialUnityAdsSearchByImage.getInstance();
            ad.mAdCloseListener = closeListener;
            if (activity != null && ad.interstitialAdId != null && UnityAds.isReady(ad.interstitialAdId)) {
                UnityAds.show(activity, ad.interstitialAdId);
            }
        }
    }

    public static void updateInterstitialStatus(String status) {
        LogUtils.i("InterstitialStatus", status);
    }

    public static boolean arePermissionsGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when a permission was refused for good ("don't ask again"): the app's settings are the only way left. */
    public static boolean handlePermissionResult(Activity activity, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPermissionDenied(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }

    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException();
        }
    }

    /** Opens the Uri in an app that can view it; nothing happens when there is none. */
    public static void openUrl(Context context, Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (intent.resolveActivity(context.getPackageManager()) == null) return;
            context.startActivity(intent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            LogUtils.instanceRecordException(activityNotFoundException);
        }
    }

    /** The _data column of the first row the query returns, or null. */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = "_data";
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        }
        return null;
    }

    /** Copies src to dst, creating dst's folder first. */
    public static void copyFile(File src, File dst) throws IOException {
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /** Called just before the worker's Glide download starts. */
    public static void onConnecting(Worker worker) {
        LogUtils.i("DownloadImageWorker", "connecting: " + worker.getId());
    }

    /** Called when the worker's Glide download has ended, loaded or failed. */
    public static void onFinished(Worker worker) {
        LogUtils.i("DownloadImageWorker", "finished: " + worker.getId());
    }
}
