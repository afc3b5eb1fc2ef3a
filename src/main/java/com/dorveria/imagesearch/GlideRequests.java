package com.dorveria.imagesearch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import app.glide.c;
import app.glide.i_2;
import app.glide.j_2;
import g.d.a.p.l_2;
import g.d.a.p.q;
import g.d.a.s.g_2;

import java.io.File;

/**
 * {@link j_2} のリクエストを {@link GlideRequest} として返すサブクラスです。
 */
public class GlideRequests extends j_2 {
	public GlideRequests(c glide, l_2 lifecycle, q treeNode, Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	@Override
	public <ResourceType> i_2<ResourceType> as(Class<ResourceType> resourceClass) {
		// Every typed request is a GlideRequest, which makes the casts in this class valid.
		return new GlideRequest<>(glide, this, resourceClass, context);
	}

	@Override
	public i_2<Bitmap> asBitmap() {
		// Goes through as() so the result is a GlideRequest, then applies DECODE_TYPE_BITMAP.
		return (GlideRequest) as(Bitmap.class).apply(DECODE_TYPE_BITMAP);
	}

	@Override
	public i_2<Drawable> asDrawable() { return (GlideRequest) super.asDrawable(); }

	@Override
	public i_2<File> downloadOnly() { return (GlideRequest) as(File.class).apply(DOWNLOAD_ONLY_OPTIONS); }

	@Override
	public i_2<Drawable> load(String string) {
		return (GlideRequest) asDrawable().load(string);
	}

	@Override
	public void setRequestOptions(g_2 toSet) {
		// Options that are not GlideOptions are copied into a new GlideOptions, so the superclass
		// only ever receives GlideOptions here.
		if (toSet instanceof GlideOptions) {
			super.setRequestOptions(toSet);
		} else {
			super.setRequestOptions(new GlideOptions().apply(toSet));
		}
	}

	@Override
	public i_2<Drawable> load(Uri uri) {
		return (GlideRequest) asDrawable().load(uri);
	}
}
