/*
 * Sets up process-wide state when the application starts. onCreate first decides whether this run
 * is a test (the Firebase Test Lab setting, a monkey run or a test harness) and stores the result
 * in GLOBAL_TESTING. initCrashlytics and initAnalytics read that flag, so they must run after it.
 * The app then loads Remote Config defaults and fetches new values, updates the security provider
 * on older Android, installs the default EventBus, counts launches in shared preferences and sets
 * a global RxJava error handler. getClient separately builds one shared OkHttpClient on first use.
 */
package com.dorveria.imagesearch;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.dorveria.imagesearch.imagesearchman.util.LogUtils;

import androidx.multidex.MultiDexApplication;


import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;

public class App extends MultiDexApplication {
	/**
	 * Assigned once in onCreate; any read before that sees false.
	 */
	public static boolean GLOBAL_TESTING;
	public static final int SDK_INT = Build.VERSION.SDK_INT;
	/**
	 * Fixed at class load from SDK_INT, e.g. true on API 19 and above, false on 18.
	 */
	public static final boolean AD_NETWORK_MOPUB_MEDIATION = SDK_INT >= 19;
	/**
	 * Null until onCreate assigns it, after Remote Config has been started.
	 */
	public static Context appContext;
	/**
	 * Cache for getClient; null until the first call builds the client.
	 */
	public static OkHttpClient okHttpClient;

	/**
	 * Returns the cached client if there is one; otherwise builds it with the optional rewrite
	 * interceptor followed by the logging interceptor, then stores and returns it.
	 */
	public static OkHttpClient getClient() {
		if (okHttpClient != null) { return okHttpClient; }

		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		// With the system property imagesearch.server set (e.g. http://127.0.0.1:8080), requests for
		// the Google hosts go to that server instead: its scheme, host and port; path and query kept.
		final String server = System.getProperty("imagesearch.server");
		// HttpUrl.parse gives null for a malformed value, so a bad property turns the rewrite off
		// just as an unset one does.
		final HttpUrl serverUrl = server == null ? null : HttpUrl.parse(server);
		if (serverUrl != null) {
			// Application interceptors run in the order they are added, so the logging interceptor
			// added after this one logs the rewritten URL.
			builder.addInterceptor(new Interceptor() {
				@Override
				public Response intercept(Chain chain) throws IOException {
					Request request = chain.request();
					String host = request.url().host();
					// Only these two exact hosts are matched; for example "google.com" without
					// "www" passes through unchanged.
					if (host.equals("www.google.com") || host.equals("www.google.co.jp")) {
						request = request.newBuilder().url(request.url().newBuilder().scheme(serverUrl.scheme()).host(serverUrl.host()).port(serverUrl.port()).build()).build();
					}
					return chain.proceed(request);
				}
			});
		}
		HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
			@Override
			public void log(String message) {
				LogUtils.i("OkHttp", message);
			}
		});
		// BASIC logs the request line and the response code, time and size, but no headers or
		// bodies.
		loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
		builder.addInterceptor(loggingInterceptor);
		// Only the connect timeout is set; read and write timeouts keep OkHttp's defaults.
		builder.connectTimeout(30, TimeUnit.SECONDS);

		// The assignment both caches the client and returns it.
		return okHttpClient = builder.build();
	}

	public final void initAnalytics() {
		// Collection is switched off during test runs, so onCreate must set GLOBAL_TESTING before
		// this call.
		FirebaseAnalytics.getInstance(getApplicationContext()).setAnalyticsCollectionEnabled(!GLOBAL_TESTING);
	}

	public void initCrashlytics() {
		FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(!GLOBAL_TESTING);
	}

	/**
	 * Firebase Remote Config を初期化します。
	 * 前回の fetch から期限が切れていたら設定値を再取得します。
	 */
	public final void initRemoteConfig() {
		final Resources resources = getResources();
		final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
		HashMap<String, Object> firebaseDefaultMap = new HashMap<>();
		// These defaults apply until a fetched config is activated.
		firebaseDefaultMap.put("recommended_version_code", 10);
		firebaseDefaultMap.put("minimum_version_code", Math.max(7, 1));
		// The store URL is the string resource with the package name appended to its end.
		firebaseDefaultMap.put("update_store_url", resources.getString(R.string.url_api_googleplaystore) + getPackageName());
		remoteConfig.setDefaultsAsync(firebaseDefaultMap);
		// The argument is a cache expiration of 86400 seconds (24 hours); a fetch within that
		// window is served from the cache.
		remoteConfig.fetch(86400L)
		            .addOnCompleteListener(new OnCompleteListener<Void>() {
			            @Override
			            public void onComplete(Task<Void> task) {
				            // On failure nothing is activated, so the defaults or earlier
				            // activated values stay in effect.
				            if (task.isSuccessful()) {
					            LogUtils.e("App", "remote config is fetched.");
					            // 取得した設定値を有効化します。
					            remoteConfig.activate();
				            }
			            }
		            });
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// "true".equals(...) also yields false when the setting is absent and getString returns
		// null. isRunningInUserTestHarness exists only from API 29, which is why the older call is
		// used below that level.
		GLOBAL_TESTING = "true".equals(Settings.System.getString(getApplicationContext().getContentResolver(), "firebase.test.lab"))
		                 || ActivityManager.isUserAMonkey()
		                 || (SDK_INT >= 29 ? ActivityManager.isRunningInUserTestHarness() : ActivityManager.isRunningInTestHarness());

		// Runs after GLOBAL_TESTING is known, as initCrashlytics requires.
		initCrashlytics();
		initAnalytics();

		initRemoteConfig();
		appContext = getApplicationContext();
		// Android 10 未満ではセキュリティプロバイダを更新します。
		if (SDK_INT < 29) {
			try {
				ProviderInstaller.installIfNeeded(appContext);
			} catch (GooglePlayServicesRepairableException e) {
				LogUtils.instanceRecordException(e);
				// A repairable Play services error is shown to the user as a system notification
				// carrying its status code.
				GoogleApiAvailability.getInstance().showErrorNotification(appContext, e.getConnectionStatusCode());
			} catch (GooglePlayServicesNotAvailableException e) {
				LogUtils.instanceRecordException(e);
				e.printStackTrace();
			}
		}

		EventBusBuilder eventBusBuilder = EventBus.builder();
		// Exceptions thrown inside subscribers are rethrown instead of only being logged.
		eventBusBuilder.throwSubscriberException(true);
		// Makes this bus the one EventBus.getDefault() returns; it throws if a default bus already
		// exists, so it must run before any getDefault call.
		eventBusBuilder.installDefaultEventBus();

		// 実行回数をインクリメントします。
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// Starts at 0 when the key is absent, so the first launch stores 1.
		final int LAUNCH_COUNT = pref.getInt("launch_count", 0);
		pref.edit().putInt("launch_count", LAUNCH_COUNT + 1).apply();

		// Every error is printed. An UndeliverableException is replaced by its cause before the checks.
		// IOException and InterruptedException stop there. The three runtime types are only
		// logged, and nothing is rethrown.
		RxJavaPlugins.setErrorHandler(new Consumer() {
			@Override
			public void accept(Object throwable) throws Exception {
				// RxJava passes a Throwable to this handler, so the cast holds.
				Throwable e = (Throwable) throwable;
				e.printStackTrace();
				// If the cause is null, none of the checks below match and nothing more happens.
				if (e instanceof UndeliverableException) { e = e.getCause(); }
				if (e instanceof IOException || e instanceof InterruptedException) { return; } // Ignore IOException, InterruptedException
				// Any other type falls through with only the stack trace printed above.
				if (e instanceof NullPointerException || e instanceof IllegalArgumentException || e instanceof IllegalStateException) {
					LogUtils.e("App", "RxJavaPlugin ErrorHandler");
				}
			}
		});
	}
}
