/*
 * Runs as a WorkManager background job that downloads the image at the input "download_url" into
 * Glide's cache and then copies it into a public Pictures folder. While the download runs, a
 * progress listener is registered under the URL in
 * MainGlideApp.DispatchingProgressListener.LISTENERS, and each progress step is published as
 * "progress" work data. Both Glide callbacks remove that entry and its PROGRESSES entry again. On
 * Android Q and above the copy goes through a pending MediaStore entry; below Q the file is copied
 * directly and then media-scanned. Toasts are posted to the main looper because doWork runs off
 * the UI thread.
 */
package com.dorveria.imagesearch.imagesearchman;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dorveria.imagesearch.App;
import com.dorveria.imagesearch.GlideRequests;
import com.dorveria.imagesearch.MainGlideApp;
import com.dorveria.imagesearch.R;
import com.dorveria.imagesearch.imagesearchman.util.ImageUtil;
import com.dorveria.imagesearch.imagesearchman.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.dorveria.imagesearch.imagesearchman.util.SearchUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class DownloadImageWorker extends Worker {

	private static final String TAG = "DownloadImageWorker";

	public DownloadImageWorker(Context context, WorkerParameters workerParams) {
		super(context, workerParams);
	}

	@Override
	public Result doWork() {
		// Once the run attempt count reaches 3, the work fails at once without downloading.
		if (getRunAttemptCount() >= 3) {
			return Result.failure();
		}
		Context context = getApplicationContext();
		try {
			final String downloadUrl = getInputData().getString("download_url");
			// onConnecting is paired with onFinished, which is called from both Glide callbacks
			// below.
			SearchUtils.onConnecting(this);

			MainGlideApp.UiOnProgressListener listener = new MainGlideApp.UiOnProgressListener() {
				@Override
				public float getGranualityPercentage() {
					LogUtils.i(TAG, "[PROGRESS]=>" + "granually");
					return 1f;
				}

				@Override
				public void onProgress(long bytesRead, long expectedLength) {
					// The multiplication happens in long before the cast, so large files do not
					// overflow: 512 of 2048 bytes gives 51200 / 2048 = 25.
					int progress = ((int) (bytesRead * 100 / expectedLength));
					LogUtils.i(TAG, "expect [PROGRESS]=>" + progress);

					setProgressAsync(new Data.Builder()
							.putInt("progress", progress)
							.build());
				}
			};
			MainGlideApp.DispatchingProgressListener.LISTENERS.put(downloadUrl, listener);
			// This cast requires Glide.with to return the app's generated GlideRequests type.
			GlideRequests requests = (GlideRequests) Glide.with(context);
			FutureTarget<File> fileFutureTarget = requests
					.download(downloadUrl)
					.listener(new RequestListener<File>() {
						@Override
						public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
							// Removing the entries on both success and failure keeps the shared
							// static maps from holding finished URLs.
							MainGlideApp.DispatchingProgressListener.LISTENERS.remove(downloadUrl);
							MainGlideApp.DispatchingProgressListener.PROGRESSES.remove(downloadUrl);
							LogUtils.i(TAG, "[PROGRESS]=>" + "fail");
							SearchUtils.onFinished(DownloadImageWorker.this);
							// Returning false lets Glide go on with its normal handling, so get()
							// below still finishes or throws.
							return false;
						}

						@Override
						public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
							MainGlideApp.DispatchingProgressListener.LISTENERS.remove(downloadUrl);
							MainGlideApp.DispatchingProgressListener.PROGRESSES.remove(downloadUrl);
							LogUtils.i(TAG, "[PROGRESS]=>" + "ready");
							SearchUtils.onFinished(DownloadImageWorker.this);
							return false;
						}
					})
					.submit();

			// Blocks this worker thread until the download ends; a failed load throws an exception
			// that the Throwable branch catches.
			File fileCache = fileFutureTarget.get();
			// The name is "image_search_" plus the current millisecond time and the cached file's
			// extension, which makes repeated downloads distinct.
			String filename = "image_search_" + System.currentTimeMillis() + "." + ImageUtil.getExtension(fileCache);
			File downloadDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					"ImageSearch Velmora");
			// On Q and above only the name of this file is used; the MediaStore relative path
			// picks the folder.
			File createFile = new File(downloadDir, filename);

			if (App.SDK_INT >= Build.VERSION_CODES.Q) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, createFile.getName());

				BitmapFactory.Options options = new BitmapFactory.Options();
				// With inJustDecodeBounds only the header is read, so outMimeType is filled
				// without decoding pixels; it stays null for data the decoder cannot read.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(fileCache.toString(), options);
				String imageType = options.outMimeType;
				if (imageType != null) {
					values.put(MediaStore.Images.ImageColumns.MIME_TYPE, imageType);
				}

				values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, "Pictures/ImageSearch Velmora/");
				// A pending entry is hidden from other apps until IS_PENDING is set back to 0
				// after the bytes are written.
				values.put(MediaStore.MediaColumns.IS_PENDING, 1);
				final Uri contentUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
				Uri uri = context.getContentResolver().insert(contentUri, values);
				// A null insert result means MediaStore refused the entry, so the job fails with a
				// generic error toast.
				if (uri == null) {
					showToast(R.string.error);
					return Result.failure();
				}

				ParcelFileDescriptor pfdOutput = context.getContentResolver().openFileDescriptor(uri, "w");
				FileInputStream inputStream = new FileInputStream(fileCache);
				FileOutputStream outputStream = new FileOutputStream(pfdOutput.getFileDescriptor());
				FileChannel inChannel = inputStream.getChannel();
				FileChannel outChannel = outputStream.getChannel();
				// Copies the whole cached file, from offset 0 to its size, into the MediaStore
				// file descriptor.
				inChannel.transferTo(0, inChannel.size(), outChannel);
				outputStream.close();
				inputStream.close();
				pfdOutput.close();
				// Clearing first means the update changes only IS_PENDING and leaves the other
				// columns as inserted.
				values.clear();
				values.put(MediaStore.MediaColumns.IS_PENDING, 0);
				context.getContentResolver().update(uri, values, null, null);
			} else {
				SearchUtils.copyFile(fileCache, createFile);
				// The scan makes the new file visible to gallery apps; its callback only logs the
				// path.
				MediaScannerConnection.scanFile(context, new String[]{createFile.getAbsolutePath()},
						null, new MediaScannerConnection.OnScanCompletedListener() {
							@Override
							public void onScanCompleted(String path, Uri uri) {
								LogUtils.i(TAG, "onScanCompleted. Path=" + path);
							}
						});
			}

			showToast(R.string.download_completed);

			return Result.success();

		} catch (IOException ee) {
			// This branch shows the exception's own message rather than the generic error string.
			String cause = ee.getLocalizedMessage();
			final Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), cause, Toast.LENGTH_SHORT).show();
				}
			});
			logExternalDirs();

			LogUtils.e(TAG, "Error!");
			ee.printStackTrace();
			return Result.failure();
		} catch (Throwable er) {
			// Covers every other failure, including the exception from the blocking get(), and
			// then falls through to the failure result below.
			showToast(R.string.error);
			er.printStackTrace();
			LogUtils.e(TAG, "Error line 174");
			logExternalDirs();
		}
		return Result.failure();
	}

	/**
	 * Logs every available external files directory, along with its removability and storage state
	 * on Lollipop and above, for diagnosing storage failures.
	 */
	public final void logExternalDirs() {
		File dirs[] = ContextCompat.getExternalFilesDirs(getApplicationContext(), null);
		StringBuilder sb = new StringBuilder();
		for (File dir : dirs) {
			// Entries are null for storage that is not available at the moment.
			if (dir == null) {
				continue;
			}
			sb.append("dir:").append(dir.toString()).append("|");
			if (App.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				sb.append("isExternalStorageRemovable:").append(Environment.isExternalStorageRemovable(dir)).append("|");
				sb.append("getExternalStorageState:").append(Environment.getExternalStorageState(dir)).append("|");
			}
		}
		LogUtils.i(TAG, "external dirs: " + sb.toString());
	}

	/**
	 * Looks up the string on the calling thread and then shows the toast on the main looper, since
	 * doWork does not run on a looper thread.
	 */
	public final void showToast(int resId) {
		final String text = getApplicationContext().getResources().getString(resId);
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
