/*
 * Runs the app's single-activity shell: it holds the bottom tab bar, starts the chosen ad SDK, and
 * sends text or images shared to the app into the first tab. onCreate sets the content area's
 * bottom margin to the banner height. It also checks at most once a day, through Firebase Remote
 * Config, whether to show an update banner. setupBottomNavigationBar publishes the shown tab's
 * NavController through currentNavController, which onSupportNavigateUp reads. Tab setup runs on a
 * fresh start and again from onRestoreInstanceState, but the ad SDK starts only on a fresh start.
 * MoPub lifecycle calls mirror the activity's own, and onDestroy releases the ad objects of
 * whichever network is in use.
 */
package com.dorveria.imagesearch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.dorveria.imagesearch.ads.InterstitialMoPubDetail;
import com.dorveria.imagesearch.ads.InterstitialMoPubSearchByImage;
import com.dorveria.imagesearch.ads.InterstitialUnityAdsDetail;
import com.dorveria.imagesearch.ads.InterstitialUnityAdsSearchByImage;
import com.dorveria.imagesearch.ads.MoPubControl;
import com.dorveria.imagesearch.ads.UnityAdsInitializationListener;
import com.dorveria.imagesearch.ads.MoPubConsentStatusChangeListener;
import com.dorveria.imagesearch.ads.MoPubSdkInitializationListener;
import com.dorveria.imagesearch.ads.UnityAdsSdkInitializationListener;
import com.dorveria.imagesearch.control.UtilsControl;
import com.dorveria.imagesearch.databinding.ActivityMainBinding;
import com.dorveria.imagesearch.imagesearchman.event.OpenDrawerEvent;
import com.dorveria.imagesearch.imagesearchman.screen.HideEvent;
import com.dorveria.imagesearch.imagesearchman.screen.SearchByImageScreenFragmentDirections;
import com.dorveria.imagesearch.imagesearchman.screen.ShowBothBarsEvent;
import com.dorveria.imagesearch.imagesearchman.screen.TopScreenFragmentDirections;
import com.dorveria.imagesearch.imagesearchman.search.SearchOption;
import com.dorveria.imagesearch.imagesearchman.util.LogUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.IronSourceAdapterConfiguration;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.StartappConfig;
import com.startapp.sdk.adsbase.StartAppAd;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;

import com.dorveria.imagesearch.imagesearchman.util.SearchUtils;
import app.ui.actions.NavToolbarObserver;
import app.ui.actions.OpenUrlClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Hosts three bottom-navigation tabs, each with its own NavHostFragment, and starts exactly one ad
 * network, chosen by App.AD_NETWORK_MOPUB_MEDIATION. It receives that network's initialization
 * callbacks through the two listener interfaces.
 */
public class MainActivity extends AppCompatActivity implements MoPubControl.initializationListener, UnityAdsInitializationListener {

    /**
     * Public so NavDestinationListener and the event handlers below can reach the toolbar, app
     * bars and update banner views.
     */
    public ActivityMainBinding binding;

    /**
     * Stays null until setupBottomNavigationBar runs; after that its value is the NavController of
     * the tab that setup found selected.
     */
    public LiveData<NavController> currentNavController = null;

    /**
     * onDestroy casts this to MoPubView on the MoPub path and to BannerView otherwise, so whatever
     * assigns it must store the view type of the network in use; a null value is skipped.
     */
    public View banner_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(App.GLOBAL_TESTING){
            Toast.makeText(getApplicationContext(), "Test mode is enabled", Toast.LENGTH_LONG).show();
        }

        // Turns off the StartApp splash and automatic interstitial on every creation, before
        // either ad path below starts.
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();

        // Every lifecycle callback in this class repeats this flag check, so the MoPub SDK sees
        // matching create/start/resume/pause/stop/destroy calls.
        if(App.AD_NETWORK_MOPUB_MEDIATION)
            MoPub.onCreate(this);

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Toolbar toolbar = binding.toolbar;
        setSupportActionBar(toolbar);

        // On recreation the fragment manager restores the tab fragments and onRestoreInstanceState
        // rebuilds the navigation, so neither tab setup nor ad SDK start is repeated here.
        if(savedInstanceState == null){

            setupBottomNavigationBar();

            if(App.AD_NETWORK_MOPUB_MEDIATION) {

                final Context appContext = getApplicationContext();
                StartAppAd.disableSplash();

                // The banner ad unit id doubles as the SDK initialization id; each of the two
                // mediated adapters gets a single-entry settings map.
                final String AD_UNIT_ID_BANNER_MOPUB = appContext.getString(R.string.mopub_mediation_banner);
                final SdkConfiguration.Builder sdkConfigurationBuilder =

                        new SdkConfiguration.Builder(AD_UNIT_ID_BANNER_MOPUB)
                                .withAdditionalNetwork(IronSourceAdapterConfiguration.class.getName())
                                .withMediatedNetworkConfiguration(IronSourceAdapterConfiguration.class.getName(),
                                        Collections.singletonMap("\u200bapplicationKey\u200b", "YOUR_IRONSOURCE_APP_KEY"))
                                .withAdditionalNetwork(StartappConfig.class.getName())
                                .withMediatedNetworkConfiguration(StartappConfig.class.getName(),
                                        Collections.singletonMap("startappAppId", "YOUR_STARTAPP_APP_ID"));

                // Debug logging in testing mode, info level otherwise.
                if(App.GLOBAL_TESTING)
                    sdkConfigurationBuilder.withLogLevel(MoPubLog.LogLevel.DEBUG);
                else
                    sdkConfigurationBuilder.withLogLevel(MoPubLog.LogLevel.INFO);

                // Legitimate interest is refused, so personalized ads depend on the consent state
                // tracked by the personal info manager.
                sdkConfigurationBuilder.withLegitimateInterestAllowed(false);

                // Initialization completes asynchronously; the listener receives this activity,
                // which implements MoPubControl.initializationListener, for the completion
                // callback.
                MoPub.initializeSdk(appContext, sdkConfigurationBuilder.build(), new MoPubSdkInitializationListener(appContext,this));

                final MoPubConsentStatusChangeListener listener = new MoPubConsentStatusChangeListener();

                // Stored in the static MoPubControl.mPersonalInfoManager for other ad code; when
                // it is null no consent listener is registered.
                final PersonalInfoManager mPersonalInfoManager = MoPub.getPersonalInformationManager();
                MoPubControl.mPersonalInfoManager = mPersonalInfoManager;
                if (mPersonalInfoManager != null) {
                    mPersonalInfoManager.subscribeConsentStatusChangeListener(listener);
                }
            }else{
                // Debug output and test ads both follow App.GLOBAL_TESTING; the listener gets this
                // activity, which implements UnityAdsInitializationListener.
                UnityAds.setDebugMode(App.GLOBAL_TESTING);
                String UNITY_ADS_APP_ID = getString(R.string.unityads_app_id);
                LogUtils.i("UnityAdsControl", "App Id init= " + UNITY_ADS_APP_ID);
                UnityAds.initialize(this, UNITY_ADS_APP_ID, App.GLOBAL_TESTING, true, new UnityAdsSdkInitializationListener(this));

            }

        }




        // The banner height comes from SearchUtils.getAdSizeHeight in dp and is converted to
        // pixels. The bottom bar height is read from the theme's actionBarSize, falling back to
        // 56dp when the theme does not define it.
        int heightBanner = UtilsControl.convertDpToPx(SearchUtils.getAdSizeHeight(this),getResources().getDisplayMetrics());
        int heightActionsUp = 0;
        TypedArray actionbarSizeTypedArray = obtainStyledAttributes(new int[] {
                android.R.attr.actionBarSize
        });
        int heightActionsDown = actionbarSizeTypedArray.getDimensionPixelSize(0, UtilsControl.convertDpToPx(56.0F, getResources().getDisplayMetrics()));
        // A TypedArray must be recycled after reading.
        actionbarSizeTypedArray.recycle();
        // heightActionsUp is always 0, so the bottom margin set below equals the banner height in
        // pixels.
        int marginUpdateMainView = heightActionsUp;
        int marginAdsMainView = heightBanner;
        int navBarMainView = heightActionsDown;

        // the bottom navigation height is logged but not part of the margin
        int newMainViewMargin = marginAdsMainView+marginUpdateMainView;
        LogUtils.i("MainActivity","marginAds=" +  marginAdsMainView + " marginUpdate=" + marginUpdateMainView + " marginBottomNav=" + navBarMainView + "|| SUM=" + newMainViewMargin);

        // Only the bottom margin changes, keeping the tab content above the banner; the cast
        // requires the container's parent layout to use MarginLayoutParams.
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)binding.navHostFragment.getLayoutParams();
        p.setMargins(p.leftMargin, p.topMargin, p.rightMargin, newMainViewMargin);

        binding.navHostFragment.setLayoutParams(p);

        // Share handling: an ACTION_SEND intent missing either its MIME type or its extras closes
        // the activity.
        if(getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_SEND)){

            Intent intent = getIntent();
            String type = intent.getType();
            Bundle extras = intent.getExtras();

            NavHostFragment navHostFragment = null;
            if(type != null && extras != null){
                LogUtils.i("MainActivity", "intent found, processing");

                Bundle bundle = new Bundle(extras);
                bundle.putInt("1", 1);

                // For plain text, a missing EXTRA_TEXT closes the activity. Otherwise the text
                // becomes the SearchOption query and tab 0 navigates to the search option screen.
                if (type.equals("text/plain")) {

                    CharSequence characters = extras.getCharSequence(Intent.EXTRA_TEXT);
                    if(characters == null){
                        finish();
                    }else{
                        SearchOption searchOption = new SearchOption(this);
                        searchOption.query = characters.toString();
                        // Tab 0's host is found by the tag setupBottomNavigationBar gives it. Any
                        // failure, such as a null host or an action not valid from the current
                        // destination, is only logged and the activity stays open.
                        navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentByTag("bottomNavigation#0");

                        try {
                            NavController screenNavController = navHostFragment.getNavController();

                            screenNavController.navigate(
                                    TopScreenFragmentDirections.navigateToSearchOption(
                                            searchOption
                                    )
                            );
                        } catch (Exception e){
                            LogUtils.exception("MainActivity", e);
                        }
                    }

                } else if (type.startsWith("image/")) {

                    navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentByTag("bottomNavigation#0");
                    try{
                        NavController screenNavController = navHostFragment.getNavController();

                        // The shared image Uri is passed on as read; it is null when the extras
                        // carry no EXTRA_STREAM.
                        Uri uri = (Uri) extras.get(Intent.EXTRA_STREAM);
                        screenNavController.navigate(
                                SearchByImageScreenFragmentDirections.navigateToSearchByImage(
                                        uri
                                )
                        );

                    } catch (Exception e){
                        LogUtils.exception("MainActivity", e);
                    }

                }
            } else {
                finish();
            }
        }

        // Testing mode only: logs all default preferences and seeds an empty search history.
        if(App.GLOBAL_TESTING) {

            LogUtils.i("TestControl", "\n\tAll Preferences: \n" + androidx.preference.PreferenceManager.getDefaultSharedPreferences(this).getAll());

            if (SearchUtils.getSearchHistories(this).size() <= 0) {

                // Resets SEARCH_HISTORIES to an empty JSON array before the five seed queries are
                // added one at a time.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("SEARCH_HISTORIES", new Gson().toJson(new ArrayList<>())).apply();

                String[] items;
                // The app_lang string picks the seed set; any value other than the two listed
                // throws and ends onCreate in testing mode.
                switch (getString(R.string.app_lang)) {
                    case "spanish (Spain)": {
                        items = new String[]{"Fondos de pantalla HD", "Estados de WhatsApp", "Dibujos", "Naturaleza", "Animales"};
                        break;
                    }
                    case "english (United Kingdom)":
                        items = new String[]{"HD Wallpaper", "WhatsApp Statuses", "Drawings", "Nature", "Animals"};
                        break;
                    default:
                        throw new RuntimeException("Bad implementation!");
                }
                for (int i = 0; i < items.length; i++)
                    SearchUtils.addItem(this, items[i]);
            }
        }

        // The update banner starts hidden, and its close button only hides it again for this
        // activity instance.
        binding.updateBanner.rootView.setVisibility(View.GONE);
        binding.updateBanner.btnCloseUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.updateBanner.rootView.setVisibility(View.GONE);
            }
        });

        SharedPreferences app_prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this);
        if(app_prefs != null) {

            // Daily gate: 24*60*60*1000 is 86,400,000 ms. On first launch lastDayOpen defaults to
            // 0, so the check runs. Opening at 10:00 one day and at 09:00 the next gives 23 hours,
            // so that check is skipped.
            long NOW = System.currentTimeMillis();

            long lastDayOpen = app_prefs.getLong("last_day_open", 0);
            boolean hasOneDaySinceLastTime = NOW -lastDayOpen > 24*60*60*1000;

            if (hasOneDaySinceLastTime || App.GLOBAL_TESTING) {

                // Reads values already held by the Remote Config instance; this code starts no
                // fetch.
                FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                // version code of this build
                long appVersion = 10L;
                long recommendedVersion = firebaseRemoteConfig.getLong("recommended_version_code");
                long minimumVersion = firebaseRemoteConfig.getLong("minimum_version_code");
                String updateUrl = firebaseRemoteConfig.getString("update_store_url");

                LogUtils.i("ForceUpdateChecker",
                          "\nappVersion=" + appVersion
                                + "\nrecommendedVersion=" + recommendedVersion
                                + "\nminimumVersion=" + minimumVersion
                                + "\nupdateUrl=" + updateUrl
                );

                // Testing mode always shows the banner. For a version below the minimum, the code
                // only logs an error and shows no banner. With appVersion 10, minimum 8 and
                // recommended 12, the banner shows; with minimum 11, only the log entry is
                // written.
                if(App.GLOBAL_TESTING){
                    onUpdateNeeded(updateUrl);
                } else if (appVersion < minimumVersion ) {
                    LogUtils.e("ForceUpdateChecker", "TODO: Force Update, close app if NO is selected");
                } else if (appVersion < recommendedVersion){
                    onUpdateNeeded(updateUrl);
                }

                // The timestamp is stored only when the check ran, so the next check waits a full
                // day from this one.
                app_prefs.edit().putLong("last_day_open",NOW).apply();
            } else {
                binding.updateBanner.rootView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Creates one NavHostFragment per graph and wires the tab selection, reselection and
     * back-stack listeners. It then handles deep links and publishes the selected tab's
     * controller. Each call builds new listeners and a new LiveData.
     */
    public final void setupBottomNavigationBar() {

        // List order fixes the tag suffixes: test_top becomes "bottomNavigation#0", which the
        // share handling in onCreate relies on.
        List<Integer> TAB_ROOTS = Arrays.asList(R.navigation.test_top, R.navigation.downloads, R.navigation.more);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        final BottomNavigationView bottomNavigationView = binding.navView;

        Intent intent = getIntent();

        // Maps each graph id to its fragment tag; the listeners use it to find the host for a
        // selected menu item.
        final SparseArray<String> fragmentTags = new SparseArray<>();
        final MutableLiveData<NavController> navControllerLiveData = new MutableLiveData<>();
        int startingItemId = 0;

        // Go over each navigation graph and attach them to individual container fragments.
        for (int i = 0; i < TAB_ROOTS.size(); i++) {

            int tabRoot = TAB_ROOTS.get(i);
            String fragmentTag = "bottomNavigation#" + i;

            // Get (or create) and attach a NavHostFragment tied to the navigation graph
            NavHostFragment navHostFragment = SearchUtils.obtainNavHostFragment(
                    fragmentManager,
                    fragmentTag,
                    tabRoot,
                    R.id.nav_host_fragment);

            // The tab menu item ids must equal the graph ids, since a graph id is compared with
            // the selected item id and used as the map key.
            int itemId = navHostFragment.getNavController().getGraph().getId();
            if(i == 0)
                startingItemId = itemId;

            fragmentTags.put(itemId, fragmentTag);

            // The selected tab's host is attached and its controller published; every other host
            // is hidden. A host becomes the primary navigation fragment only when it is tab 0 and
            // selected during this pass.
            if(bottomNavigationView.getSelectedItemId() == itemId) {
                navControllerLiveData.setValue(navHostFragment.getNavController());
                boolean isPrimaryFragment = (i == 0);

                FragmentTransaction fragmentTransaction =
                        fragmentManager.beginTransaction();
                fragmentTransaction.attach(navHostFragment);

                if (isPrimaryFragment) {
                    fragmentTransaction.setPrimaryNavigationFragment(navHostFragment);
                }
                // Each commit is asynchronous, so these attach and hide changes apply after this
                // method returns.
                fragmentTransaction.commit();

            } else {

                FragmentTransaction fragmentTransaction =
                        fragmentManager.beginTransaction();
                fragmentTransaction.hide(navHostFragment);
                fragmentTransaction.commit();
            }

        }

        // One-element arrays let the tab listeners change these values. If the selected item
        // id is not a graph id, get returns null and equals throws.
        final String[] selectedFragment = {fragmentTags.get(bottomNavigationView.getSelectedItemId())};
        final String startingFragment = fragmentTags.get(startingItemId);
        final boolean[] isOnFirstFragment = {selectedFragment[0].equals(startingFragment)};
        final int firstItemId = startingItemId;

        bottomNavigationView.setOnNavigationItemSelectedListener(new NavigationExtension$1(fragmentManager,
                fragmentTags, selectedFragment, startingFragment, isOnFirstFragment, navControllerLiveData));

        // Reselecting a tab empties its own Navigation Controller's back stack down to the start
        // destination of its graph.
        bottomNavigationView.setOnNavigationItemReselectedListener(new NavigationExtension$3(fragmentTags, fragmentManager));

        Integer container_Id = R.id.nav_host_fragment;

        // A second pass gets the same hosts by tag and lets each controller try the launch intent
        // as a deep link. A match selects that graph's tab, which runs the item-selected listener
        // set above.
        for (int i = 0; i < TAB_ROOTS.size(); i++) {

            int tabRoot = TAB_ROOTS.get(i);
            String fragmentTag = "bottomNavigation#" + i;

            // Get (or create) and attach a NavHostFragment tied to the navigation graph
            NavHostFragment navHostFragment = SearchUtils.obtainNavHostFragment(
                    fragmentManager,
                    fragmentTag,
                    tabRoot,
                    container_Id);

            NavController screenNavController = navHostFragment.getNavController();

            int itemId = screenNavController.getGraph().getId();

            // Handle deep link
            boolean didHandleDeepLink = screenNavController.handleDeepLink(intent);
            if (didHandleDeepLink) {
                if (bottomNavigationView.getSelectedItemId() !=itemId) {
                    bottomNavigationView.setSelectedItemId(itemId);
                }
            }
        }


        // Back on the starting tab's root: select it again once its entry has left the back stack.
        fragmentManager.addOnBackStackChangedListener(new NavigationExtension$2(isOnFirstFragment, fragmentManager,
                startingFragment, bottomNavigationView, firstItemId, navControllerLiveData));

        // Update the Toolbar
        navControllerLiveData.observe(this, new NavToolbarObserver(this));

        currentNavController = navControllerLiveData;
    }

    /**
     * Releases the ad objects of the network in use. MoPub banners and interstitials are destroyed
     * and their fields cleared; on the Unity path only the stored interstitial ids are cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(App.AD_NETWORK_MOPUB_MEDIATION) {
            MoPub.onDestroy(this);

            final MoPubView mBannerView = (MoPubView) banner_view;
            if (mBannerView != null)
                mBannerView.destroy();

            if (InterstitialMoPubDetail.INSTANCE == null)
                InterstitialMoPubDetail.INSTANCE = new InterstitialMoPubDetail();
            InterstitialMoPubDetail moPubDetail = InterstitialMoPubDetail.INSTANCE;
            MoPubInterstitial detailInterstitialAd = moPubDetail.interstitialAd;
            if (detailInterstitialAd != null) {
                detailInterstitialAd.destroy();
                moPubDetail.interstitialAd = null;
            }

            InterstitialMoPubSearchByImage moPubSearchByImage = InterstitialMoPubSearchByImage.getInstance();
            MoPubInterstitial searchByImageInterstitialAd = moPubSearchByImage.interstitialAd;
            if (searchByImageInterstitialAd != null) {
                searchByImageInterstitialAd.destroy();
                moPubSearchByImage.interstitialAd = null;
            }
        }else{
            final BannerView mBannerView = (BannerView) banner_view;
            if (mBannerView != null)
                mBannerView.destroy();

            if (InterstitialUnityAdsDetail.INSTANCE == null)
                InterstitialUnityAdsDetail.INSTANCE = new InterstitialUnityAdsDetail();
            InterstitialUnityAdsDetail unityAdsDetail = InterstitialUnityAdsDetail.INSTANCE;
            if (unityAdsDetail.interstitialAdId != null)
                unityAdsDetail.interstitialAdId = null;

            InterstitialUnityAdsSearchByImage unityAdsSearchByImage = InterstitialUnityAdsSearchByImage.getInstance();
            if (unityAdsSearchByImage.interstitialAdId != null)
                unityAdsSearchByImage.interstitialAdId = null;
        }
    }

    /**
     * Up navigation goes to the current tab's controller; it returns false when there is no
     * controller or nothing to pop.
     */
    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = currentNavController.getValue();
        return navController != null && navController.navigateUp();
    }

    @Override
    public void onBackPressed() {
        // Goes through the dispatcher, so any back callbacks registered with it get the event
        // first.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();

        if(App.AD_NETWORK_MOPUB_MEDIATION)
            MoPub.onPause(this);

        // The EventBus subscription lasts from onResume to onPause, so the @Subscribe handlers
        // below run only while the activity is resumed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Rebuilds the tab navigation after recreation, because onCreate skips it when a saved
        // state exists.
        setupBottomNavigationBar();


    }

    @Override
    public void onResume() {
        super.onResume();

        if(App.AD_NETWORK_MOPUB_MEDIATION)
            MoPub.onResume(this);

        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        if(App.AD_NETWORK_MOPUB_MEDIATION)
            MoPub.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        if(App.AD_NETWORK_MOPUB_MEDIATION)
            MoPub.onStop(this);
    }

    @Subscribe
    public void onEvent(HideEvent event){
        // A HideEvent also makes the bottom bar visible again.
        expandToolbar();
    }

    @Subscribe
    public void onEvent(OpenDrawerEvent event){
        LogUtils.i("MainActivity", "OpenDrawerEvent");
    }

    @Subscribe()
    public void onEvent(ShowBothBarsEvent event){
        expandToolbar();
        // Besides the bottom bar, expands the top app bar with animation.
        this.binding.appbar.setExpanded(true, true);
    }

    /**
     * The cast requires bottomAppbar's CoordinatorLayout params to carry a
     * BottomNavigationBehaviorA; any other behavior throws ClassCastException.
     */
    public void expandToolbar() {
        ((BottomNavigationBehavior.BottomNavigationBehaviorA) ((CoordinatorLayout.LayoutParams) binding.bottomAppbar.getLayoutParams()).getBehavior()).animateBarVisibility(binding.bottomAppbar, true);
    }




    /**
     * Each call shows the banner and replaces the update button's listener with one that opens the
     * given URL.
     */
    public void onUpdateNeeded(final String updateUrl) {
        binding.updateBanner.rootView.setVisibility(View.VISIBLE);

        binding.updateBanner.btnUpdate.setOnClickListener(new OpenUrlClickListener(MainActivity.this, updateUrl));
    }


}
