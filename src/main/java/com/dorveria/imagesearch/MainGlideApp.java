/*
 * Routes every Glide network image load through an OkHttp client whose interceptor wraps each
 * response body in a counting body, so progress is reported as Glide reads the bytes. Each read
 * passes the running total and the content length to a DispatchingProgressListener. That listener
 * finds a UI listener registered under the URL's string in a static map, thins the updates by that
 * listener's granularity and posts them to the main thread. Listeners must be put in LISTENERS
 * before the download starts, and both maps drop the URL's entry once the full length has been
 * read.
 */
package com.dorveria.imagesearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.dorveria.imagesearch.imagesearchman.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class MainGlideApp extends AppGlideModule {
	
	
	/**
	 * Replacing the GlideUrl-to-InputStream factory makes every URL load Glide performs use this
	 * client instead of its default HTTP stack.
	 */
	@Override
	public void registerComponents(Context context, Glide glide, Registry registry) {
		
		
		LogUtils.i("MainGlideApp","add intercept");
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.interceptors().add(new Interceptor() {
			@NonNull
			@Override
			public Response intercept(@NonNull Chain chain) throws IOException {
				final Request request = chain.request();
				// The body is wrapped after proceed returns, so bytes are counted when Glide reads
				// them, not when the response is received.
				Response originalResponse = chain.proceed(request);
				// A fresh dispatcher per response works because the listener and progress maps are
				// static; only the main-thread Handler belongs to the instance.
				ResponseProgressListener listener =new MainGlideApp.DispatchingProgressListener();
				HttpUrl url = request.url();
				LogUtils.i("MainGlideApp","request url="+url);
				// Status and headers are kept; only the body is replaced with the counting one.
				return originalResponse.newBuilder().body(new OkHttpProgressResponseBody(request.url(), originalResponse.body(), listener)).build();
			}
		});
		
		OkHttpClient okHttpClient = builder.build();
		OkHttpUrlLoader.Factory factory = new OkHttpUrlLoader.Factory(okHttpClient);
		registry.replace(GlideUrl.class, InputStream.class, factory);
	}
	
	public static class OkHttpProgressResponseBody extends ResponseBody {
		public final HttpUrl url;
		public final ResponseBody responseBody;
		public final ResponseProgressListener progressListener;
		public BufferedSource bufferedSource;
		
		public OkHttpProgressResponseBody(HttpUrl url, ResponseBody responseBody,
								   ResponseProgressListener progressListener) {
			this.url = url;
			this.responseBody = responseBody;
			this.progressListener = progressListener;
		}
		
		@Override
		public long contentLength() {
			return responseBody.contentLength();
		}
		
		@Override
		public MediaType contentType() {
			return responseBody.contentType();
		}
		
		@Override
		public BufferedSource source() {
			// Built once and cached, so every caller reads one counting stream with one running
			// total; wrapping again would start a second count at zero.
			if (bufferedSource == null) {
				bufferedSource = Okio.buffer(source(responseBody.source()));
			}
			return bufferedSource;
		}
		
		private Source source(Source source) {
			return new ForwardingSource(source) {
				private long totalBytesRead = 0L;
				
				@Override
				public long read(@NonNull Buffer sink, long byteCount) throws IOException {
					
					LogUtils.i("MainGlideApp","#source#read" );
					
					long bytesRead = super.read(sink, byteCount);
					// OkHttp gives -1 here when the response states no length.
					long fullLength = responseBody.contentLength();
					
					if (bytesRead == -1) { // this source is exhausted
						// At end of stream the total is set to the full length so the listener
						// gets a final completed update, e.g. 4096 of 4096. With no length given
						// (-1), the total read is the length.
						if (fullLength == -1) fullLength = totalBytesRead;
						totalBytesRead = fullLength;
					} else {
						totalBytesRead += bytesRead;
					}
					
					// Called on the reading thread after every read, including the final -1 read,
					// which reports the completed total.
					progressListener.update(url, totalBytesRead, fullLength);
					
					return bytesRead;
				}
			};
		}
	}
	
	public interface ResponseProgressListener {
		void update(HttpUrl url, long bytesRead, long contentLength);
	}
	
	public static class DispatchingProgressListener implements ResponseProgressListener {
		/**
		 * Keys are url.toString(); a listener must be registered under the same string form of the
		 * URL, or its updates are dropped. Synchronized, as downloads update them from their own
		 * threads while callers register and remove listeners.
		 */
		public static final Map<String, UiOnProgressListener> LISTENERS = Collections.synchronizedMap(new WeakHashMap<>());
		/**
		 * Per URL string, the last granularity bucket that was dispatched, so an update is posted
		 * only when the bucket changes.
		 */
		public static final Map<String, Long> PROGRESSES = Collections.synchronizedMap(new WeakHashMap<>());
		public final Handler handler;
		
		public DispatchingProgressListener() {
			this.handler = new Handler(Looper.getMainLooper());
		}
		
		@Override
		public void update(HttpUrl url, final long bytesRead, final long contentLength) {
			//  value is used as a key in the WeakHashMap
			final UiOnProgressListener listener = LISTENERS.get(url.toString());
			LogUtils.i("MainGlideApp", "Updated with key=" + url.toString());
			if (listener == null) {
				LogUtils.i("MainGlideApp", "listener is null");
				return;
			}
			// On completion both entries are removed before dispatch; the local listener still
			// gets this final update, but later updates for the same URL find no listener.
			if (contentLength != -1 && contentLength <= bytesRead) {
				LogUtils.i("MainGlideApp", "contentLength <= bytesRead");
				LISTENERS.remove(url.toString());
				PROGRESSES.remove(url.toString());
			}
			
			boolean needsDispatch;
			
			final float granularityPercentage = listener.getGranualityPercentage();
			// Always dispatched with zero granularity, at zero bytes and at completion, which also
			// covers an unknown-length stream because its end reports the total as the length.
			if (granularityPercentage == 0F || bytesRead == 0L || contentLength == bytesRead) {
				needsDispatch = true;
			} else if (contentLength == -1) {
				// No length yet, so no percentage: the end of the stream brings the total.
				needsDispatch = false;
			} else {
				// Example: 36000 of 120000 bytes is 30%, which with 10% granularity is bucket 3;
				// at 39000 bytes (32.5%) the bucket is still 3, so that update is skipped.
				float percent = 100F * bytesRead / contentLength;
				long currentProgress = (long) (percent / granularityPercentage);
				Long lastProgress = PROGRESSES.get(url.toString());
				
				if (lastProgress == null || currentProgress != lastProgress) {
					needsDispatch = true;
					PROGRESSES.put(url.toString(), currentProgress);
				} else {
					needsDispatch = false;
				}
			}
			
			if (needsDispatch) {
				LogUtils.i("MainGlideApp", "entered needs dispatch");
				// bytesRead and contentLength are final parameters, so each posted task carries
				// its own update's values.
				handler.post(() -> listener.onProgress(bytesRead, contentLength));
			}
		}
		
		
	}
	
	public interface UiOnProgressListener {
		float getGranualityPercentage();  //  set this to 0 to get all progress callbacks, or to whatever makes sense in % terms
		
		void onProgress(long bytesRead, long expectedLength);
	}
	
	
}
