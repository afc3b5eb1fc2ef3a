package com.dorveria.imagesearch;

import g.d.a.o.b;
import g.d.a.o.m_2;
import g.d.a.o.n;
import g.d.a.o.u.k_2;
import g.d.a.o.w.c.l_2;
import g.d.a.s.a;
import g.d.a.s.g_2;

/**
 * {@link g_2} の各オプションを {@link GlideOptions} として返すサブクラスです。
 */
public final class GlideOptions extends g_2 implements Cloneable {

	/**
	 * Every cast in this class relies on the superclass returning this object or one of the same
	 * runtime class. Any other type throws ClassCastException. The declared return type is a, so
	 * callers must cast again to reach GlideOptions.
	 */
	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	public GlideOptions apply(a<?> o) { return (GlideOptions) super.apply(o); }

	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public a autoClone() { return (GlideOptions) super.autoClone(); }

	/**
	 * The cast holds only if super.clone() keeps the runtime class GlideOptions.
	 */
	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public a clone() { return (GlideOptions) super.clone(); }

	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public a decode(Class<?> resourceClass) { return (GlideOptions) super.decode(resourceClass); }

	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public a diskCacheStrategy(k_2 diskCacheStrategy) { return (GlideOptions) super.diskCacheStrategy(diskCacheStrategy); }

	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public a dontAnimate() { return (GlideOptions) super.dontAnimate(); }

	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public a dontTransform() { return (GlideOptions) super.dontTransform(); }

	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public a downsample(l_2 downsampleStrategy) {
		return (GlideOptions) super.downsample(downsampleStrategy);
	}

	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public a format(b format) { return (GlideOptions) super.format(format); }

	@Override
	public a lock() {
		// Sets isLocked directly and returns this. No super.lock() logic runs, unlike the other
		// methods, which all defer to the superclass.
		isLocked = true;
		return this;
	}

	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public a optionalCenterCrop() { return (GlideOptions) super.optionalCenterCrop(); }

	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public a optionalCenterInside() { return (GlideOptions) super.optionalCenterInside(); }

	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public a optionalFitCenter() { return (GlideOptions) super.optionalFitCenter(); }

	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public a override(int width, int height) { return (GlideOptions) super.override(width, height); }

	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public a placeholder(int resourceId) { return (GlideOptions) super.placeholder(resourceId); }

	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public a priority(g.d.a.g_2 priority) { return (GlideOptions) super.priority(priority); }

	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public <Y> a set(n<Y> option, Y value) { return (GlideOptions) super.set(option, value); }

	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public a signature(m_2 signature) { return (GlideOptions) super.signature(signature); }

	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public a skipMemoryCache(boolean skipMemoryCache) { return (GlideOptions) super.skipMemoryCache(skipMemoryCache); }

	@SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
	@Override
	public a useAnimationPool(boolean useAnimationPool) { return (GlideOptions) super.useAnimationPool(useAnimationPool); }
}
