/*
 * Makes Glide hand out GlideRequest builders and keep its default options as a GlideOptions. Every
 * builder is created in as(); the other request methods call the superclass, which goes through
 * as(), and then cast the result.
 */
package com.dorveria.imagesearch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * {@link RequestManager} のリクエストを {@link GlideRequest} として返すサブクラスです。
 */
public class GlideRequests extends RequestManager {
	public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	@Override
	public <ResourceType> RequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
		// Every builder this manager creates comes from here, which lets the casts in the methods
		// below succeed.
		return new GlideRequest<>(glide, this, resourceClass, context);
	}

	@Override
	public RequestBuilder<Bitmap> asBitmap() {
		return (GlideRequest) super.asBitmap();
	}

	@Override
	public RequestBuilder<Drawable> asDrawable() { return (GlideRequest) super.asDrawable(); }

	@Override
	public RequestBuilder<File> downloadOnly() { return (GlideRequest) super.downloadOnly(); }

	@Override
	public RequestBuilder<Drawable> load(String string) {
		// A string load is always built as a Drawable request.
		return (GlideRequest) asDrawable().load(string);
	}

	@Override
	public void setRequestOptions(RequestOptions toSet) {
		// Options that are already GlideOptions are passed on as they are. Any other options are
		// copied into a new GlideOptions through apply, so the superclass always holds the
		// subclass.
		if (toSet instanceof GlideOptions) {
			super.setRequestOptions(toSet);
		} else {
			super.setRequestOptions(new GlideOptions().apply(toSet));
		}
	}

	@Override
	public RequestBuilder<Drawable> load(Uri uri) {
		return (GlideRequest) asDrawable().load(uri);
	}
}
