package com.dorveria.imagesearch;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.SerialExecutor;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import com.dorveria.imagesearch.ads.InterstitialMoPubDetail;
import com.dorveria.imagesearch.ads.InterstitialMoPubSearchByImage;
import com.dorveria.imagesearch.ads.InterstitialUnityAdsDetail;
import com.dorveria.imagesearch.ads.InterstitialUnityAdsSearchByImage;
import com.dorveria.imagesearch.imagesearchman.screen.SearchScreenFragment;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import searchserver.SearchServer;

/**
 * The device for the app's tests: the search server replacement on loopback with the setting
 * pointing at it, a WorkManager that runs work in this process, the MediaStore provider, a fresh
 * process state per test, and the ways a person looks at and touches the screen.
 */
@RunWith(AppTestCase.DeviceRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = DeviceMediaImages.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {
    protected static final SearchServer server = SearchServer.start(0);
    static {
        System.setProperty("imagesearch.server", server.baseUrl());
    }

    /** Starts the server (this class's static part) before the app's process, as on a device. */
    public static class DeviceRunner extends RobolectricTestRunner {
        public DeviceRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            Class.forName(AppTestCase.class.getName(), true, bootstrappedMethod.getDeclaringClass().getClassLoader());
            super.beforeTest(sandbox, method, bootstrappedMethod);
        }
    }
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    private WorkManagerImpl workManager;

    @Before
    public void startHost() {
        server.reset();
        installWorkManager();
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        // online: WorkManager's CONNECTED constraint asks for a validated internet connection
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** WorkManager on an in-memory database, running work on its own thread in this process. */
    protected void installWorkManager() {
        final Executor main = r -> new Handler(Looper.getMainLooper()).post(r);
        final SerialExecutor background = new SerialExecutor(Executors.newSingleThreadExecutor());
        TaskExecutor taskExecutor = new TaskExecutor() {
            public void postToMainThread(Runnable runnable) { main.execute(runnable); }
            public Executor getMainThreadExecutor() { return main; }
            public void executeOnBackgroundThread(Runnable runnable) { background.execute(runnable); }
            public SerialExecutor getBackgroundExecutor() { return background; }
        };
        Configuration configuration = new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build();
        workManager = new WorkManagerImpl(RuntimeEnvironment.getApplication(), configuration, taskExecutor, true);
        WorkManagerImpl.setDelegate(workManager);
    }

    /** A process ends with its test: the next one starts without the singletons this one made. */
    @After
    public void endProcess() throws Exception {
        Schedulers.shutdown(); // the process's background threads end with it
        Schedulers.start();
        if (workManager != null) workManager.getWorkDatabase().close();
        WorkManagerImpl.setDelegate(null);
        clearStatic(EventBus.class, "defaultInstance");
        clearStatic(FirebaseRemoteConfig.class, "instance");
        Field fileProviderRoots = FileProvider.class.getDeclaredField("sCache");
        fileProviderRoots.setAccessible(true);
        ((Map<?, ?>) fileProviderRoots.get(null)).clear();
        InterstitialMoPubDetail.INSTANCE = null;
        InterstitialMoPubSearchByImage.INSTANCE = null;
        InterstitialUnityAdsDetail.INSTANCE = null;
        InterstitialUnityAdsSearchByImage.INSTANCE = null;
    }

    private static void clearStatic(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    protected MainActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected MainActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    /** The system recreates the activity, as on a rotation; work still running goes on. */
    protected void recreate() {
        controller.recreate();
        activity = controller.get();
        idle();
    }

    /** Follows the adapter's insert notifications as RecyclerView does; lists each one past its end. */
    protected static List<String> wrongInserts(RecyclerView.Adapter<?> adapter) {
        List<String> wrong = new ArrayList<>();
        int[] count = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { count[0] = adapter.getItemCount(); }
            @Override public void onItemRangeRemoved(int start, int n) { count[0] -= n; }
            @Override public void onItemRangeInserted(int start, int n) {
                if (start > count[0]) wrong.add(n + " inserted at " + start + " of " + count[0]);
                count[0] += n;
            }
        });
        return wrong;
    }

    /** The navigation controller of bottom tab i (0 Search, 1 Downloads, 2 More). */
    protected NavController tab(int i) {
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentByTag("bottomNavigation#" + i)).getNavController();
    }

    /** The screen (fragment) tab i shows now. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T screen(int i) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentByTag("bottomNavigation#" + i);
        return (T) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The person answers the pending permission request, delivered as the system delivers it. */
    protected void answerPermissions(boolean grant) throws Exception {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        Method dispatch = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
        dispatch.setAccessible(true);
        dispatch.invoke(activity, asked.requestCode, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
    }

    protected static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Installs an app that opens http and https links, as a browser on the device would. */
    protected static void installBrowser() {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        packageManager.addIntentFilterForActivity(browser, filter);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread run until the condition holds (background work posts its results there). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Holds up the network thread that calls this, as a slow network does. */
    protected static void networkDelay(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Lets the main thread run for this many milliseconds of real time, for work that must not come. */
    protected static void waitMillis(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitUntil(ms + " ms", () -> System.currentTimeMillis() > end);
    }

    /** The view with this id that is on screen now (hidden tabs hold views with the same ids). */
    @SuppressWarnings("unchecked")
    protected <T extends View> T shown(int id) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        if (found.isEmpty()) throw new AssertionError("no view on screen with id " + activity.getResources().getResourceEntryName(id));
        return (T) found.get(0);
    }

    protected boolean isShown(int id) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        return !found.isEmpty();
    }

    private static void collect(View view, int id, List<View> found) {
        if (!view.isShown()) return;
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /** On the top screen: tap the search box, submit the query and wait for its results. */
    protected SearchScreenFragment search(String query) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // past the search box's single-click guard
        click(R.id.inputbox_container);
        SearchScreenFragment search = screen(0);
        search.searchView.setQuery(query, true);
        waitUntil("results", () -> !search.isLoading);
        return search;
    }

    /** The "WxH" labels of the results on screen. */
    protected List<String> resultSizes() {
        List<String> found = new ArrayList<>();
        for (String text : texts(activity)) if (text.matches("\\d+x\\d+")) found.add(text);
        return found;
    }

    protected void click(int id) {
        shown(id).performClick();
        idle();
    }

    /** Every text the screen shows, top to bottom as the views are laid out in the tree. */
    protected static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Draws the window as it looks now into target/screenshots/name.png. */
    protected static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
