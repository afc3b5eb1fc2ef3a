package com.dorveria.imagesearch;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * The request type every {@link GlideRequests} hands out (what Glide's annotation processor would
 * generate for this app). Builder calls return this same object or a clone of it, so the casts
 * to GlideRequest in GlideRequests hold.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
	GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
				 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
		super(glide, requestManager, transcodeClass, context);
	}
}
