package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.dorveria.imagesearch.MainGlideApp;

import java.util.Collections;
import java.util.Set;

import app.glide.GlideRequestManagerFactory;

/**
 * Written by hand in place of the class Glide's annotation processor would generate: Glide looks
 * this class up by name at start-up. It hands the app's module (MainGlideApp, which installs the
 * OkHttp progress interceptor) to Glide, and makes every request manager a GlideRequests.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
	private final MainGlideApp appGlideModule;

	public GeneratedAppGlideModuleImpl(Context context) {
		appGlideModule = new MainGlideApp();
	}

	@Override
	public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
		appGlideModule.applyOptions(context, builder);
	}

	@Override
	public void registerComponents(@NonNull Context context, @NonNull Glide glide,
			@NonNull Registry registry) {
		appGlideModule.registerComponents(context, glide, registry);
	}

	@Override
	public boolean isManifestParsingEnabled() {
		return appGlideModule.isManifestParsingEnabled();
	}

	@NonNull
	@Override
	public Set<Class<?>> getExcludedModuleClasses() {
		return Collections.emptySet();
	}

	@NonNull
	@Override
	RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
		return new GlideRequestManagerFactory();
	}
}
