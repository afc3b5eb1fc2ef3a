/*
 * Re-declares Glide's RequestOptions builder methods so that each one returns GlideOptions rather
 * than the base type, and a chain of option calls keeps the subclass. Each override calls the
 * superclass, then either casts the result or, in lock, returns this. GlideRequests depends on
 * this class when it wraps plain options, so every new option method needs the same override to
 * keep chains typed.
 */
package com.dorveria.imagesearch;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link RequestOptions} の各オプションを {@link GlideOptions} として返すサブクラスです。
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

	/**
	 * Every cast in this class relies on the superclass returning this object or one of the same
	 * runtime class. Any other type throws ClassCastException. Each method is declared to return
	 * GlideOptions, so callers can chain without casting again.
	 */
	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	public GlideOptions apply(BaseRequestOptions<?> o) { return (GlideOptions) super.apply(o); }

	/**
	 * Marks the options as auto-cloning, so a later change to locked options is made on a clone.
	 * That clone comes through clone() below and keeps this class.
	 */
	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public GlideOptions autoClone() { return (GlideOptions) super.autoClone(); }

	/**
	 * Object.clone keeps the runtime class, so the copy is a GlideOptions and the cast succeeds.
	 */
	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public GlideOptions clone() { return (GlideOptions) super.clone(); }

	/**
	 * Sets the resource class to decode into; the returned object is still GlideOptions for
	 * further chaining.
	 */
	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public GlideOptions decode(Class<?> resourceClass) { return (GlideOptions) super.decode(resourceClass); }

	/**
	 * Chooses which data, original or transformed, is written to and read from the disk cache.
	 */
	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public GlideOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) { return (GlideOptions) super.diskCacheStrategy(diskCacheStrategy); }

	/**
	 * Turns off the transition animation when the loaded image is shown.
	 */
	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public GlideOptions dontAnimate() { return (GlideOptions) super.dontAnimate(); }

	/**
	 * Removes any transformations already set on these options.
	 */
	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public GlideOptions dontTransform() { return (GlideOptions) super.dontTransform(); }

	/**
	 * Selects how the source image is scaled down while decoding.
	 */
	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public GlideOptions downsample(DownsampleStrategy downsampleStrategy) {
		return (GlideOptions) super.downsample(downsampleStrategy);
	}

	/**
	 * Chooses the bitmap decode format, such as ARGB_8888 or RGB_565.
	 */
	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public GlideOptions format(DecodeFormat format) { return (GlideOptions) super.format(format); }

	/**
	 * After locking, Glide rejects changes with an IllegalStateException unless autoClone was set,
	 * in which case a clone takes the change.
	 */
	@Override
	public GlideOptions lock() {
		// Locks through super.lock() and returns this, like the other
		// methods, which all defer to the superclass.
		super.lock();
		return this;
	}

	/**
	 * The optional transform variants leave resource types that cannot be transformed unchanged
	 * instead of failing.
	 */
	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public GlideOptions optionalCenterCrop() { return (GlideOptions) super.optionalCenterCrop(); }

	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public GlideOptions optionalCenterInside() { return (GlideOptions) super.optionalCenterInside(); }

	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public GlideOptions optionalFitCenter() { return (GlideOptions) super.optionalFitCenter(); }

	/**
	 * Width and height are in pixels and replace the size taken from the target.
	 */
	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public GlideOptions override(int width, int height) { return (GlideOptions) super.override(width, height); }

	/**
	 * Shows the given resource while the load is in progress.
	 */
	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public GlideOptions placeholder(int resourceId) { return (GlideOptions) super.placeholder(resourceId); }

	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public GlideOptions priority(com.bumptech.glide.Priority priority) { return (GlideOptions) super.priority(priority); }

	/**
	 * The type parameter Y ties the value's type to the option's declared type.
	 */
	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public <Y> GlideOptions set(Option<Y> option, Y value) { return (GlideOptions) super.set(option, value); }

	/**
	 * The signature becomes part of the cache key, so a different key prevents reuse of entries
	 * cached under the old one.
	 */
	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public GlideOptions signature(Key signature) { return (GlideOptions) super.signature(signature); }

	/**
	 * Passing true bypasses the memory cache for this request.
	 */
	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public GlideOptions skipMemoryCache(boolean skipMemoryCache) { return (GlideOptions) super.skipMemoryCache(skipMemoryCache); }

	/**
	 * Lets animated resources share a pool of animation threads.
	 */
	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public GlideOptions useAnimationPool(boolean useAnimationPool) { return (GlideOptions) super.useAnimationPool(useAnimationPool); }
}
