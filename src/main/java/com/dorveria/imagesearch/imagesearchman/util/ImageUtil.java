/*
 * Image helpers that sniff a file's format to pick an extension, test path suffixes, download an
 * image and start a share intent. downloadImage fetches through Glide and copies the result to
 * files/provided_dir as image_share_<millis>.<ext>, deleting earlier image_share_ files first.
 * shareImage turns such a file into a content URI through the app's FileProvider and sends it with
 * ACTION_SEND. On KitKat and below it grants read access to each matching package; on newer
 * versions it uses ClipData with a read grant flag and a chooser.
 */
package com.dorveria.imagesearch.imagesearchman.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import android.content.ClipData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class ImageUtil {

    /**
     * The extension comes from the decoded content, not the file name. For example, a PNG saved as
     * .jpg gives "png", and an undecodable or missing file, whose MIME type is null, falls through
     * to "jpg".
     */
    public static String getExtension(File file) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        //Only decode image size, not the whole image
        opts.inJustDecodeBounds = true;
        //decode the file
        BitmapFactory.decodeFile(file.toString(), opts);
        String format = opts.outMimeType;
        // Substituting a string for null avoids a NullPointerException from switching on a null
        // String; any unlisted type, such as image/heif, also becomes "jpg".
        switch (format != null ? format : "invalid type") {
            case "image/jpeg":
                format = "jpg";
                break;
            case "image/png":
                format = "png";
                break;
            case "image/gif":
                format = "gif";
                break;
            case "image/webp":
                format = "webp";
                break;
            case "image/bmp":
                format = "bmp";
                break;
            case "image/x-ico":
                format = "ico";
                break;
            default:
                format = "jpg";
        }
        return format;
    }

    /**
     * The check is case-sensitive, so "photo.JPG" returns false.
     */
    public static boolean isImageFile(String path) {
        return (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")
                || path.endsWith(".gif") || path.endsWith(".webp") || path.endsWith(".bmp")
                || path.endsWith(".ico"));
    }

    /**
     * The work runs on subscription and blocks the subscribing thread on target.get() until Glide
     * finishes. Download failures go to onError, and the return stops any copy from starting.
     */
    public static Single<File> downloadImage(Context context, Uri uri) {
        return Single.create((SingleEmitter<File> emitter) -> {
            File file;
            try {
                RequestBuilder<File> request = Glide.with(context)
                        .downloadOnly()
                        .load(uri);
                FutureTarget<File> target = request.submit();
                file = target.get();
            } catch (ExecutionException e) {
                e.printStackTrace();
                emitter.onError(e);
                return;
            } catch (InterruptedException e) {
                e.printStackTrace();
                emitter.onError(e);
                return;
            }

            File shareDir = new File(context.getFilesDir() + "/provided_dir");
            // The millisecond timestamp keeps names distinct, and the extension comes from the
            // downloaded content.
            File shareImage = new File(shareDir,
                    "image_share_"
                            + System.currentTimeMillis() + "."
                            + ImageUtil.getExtension(file));
            try {
                // Clear old Share output files
                File[] oldImages = shareDir.listFiles(new ShareImageFilter());
                if (oldImages != null) {
                    for (File image : oldImages) {
                        image.delete();
                    }
                }
                // Copy file to a share location with the correct extension.
                SearchUtils.copyFile(file, shareImage);
                emitter.onSuccess(shareImage);
            } catch (Exception theException) {
                emitter.onError(theException);
            }
        });
    }

    /**
     * Zero or one URI gives ACTION_SEND and more than one gives ACTION_SEND_MULTIPLE. For a null
     * or empty list, the stream, the clip data and the read grant flag are all cleared, so nothing
     * is shared.
     */
    private static void shareMultipleIntents(Intent shareIntent,
                                             ArrayList<Uri> imageUris) {
        final String mime = "image/*";
        if (imageUris == null || imageUris.size() <= 1) {
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType(mime);
            if (imageUris == null || imageUris.isEmpty()) {
                shareIntent.removeExtra(Intent.EXTRA_STREAM);
                shareIntent.setClipData(null);
                shareIntent.setFlags(shareIntent.getFlags()
                        & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                Uri uriToImage = imageUris.get(0);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
                migrateExtraStreamToClipData(shareIntent, imageUris);
            }
        } else {
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType(mime);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                    imageUris);
            migrateExtraStreamToClipData(shareIntent, imageUris);
        }
    }

    /**
     * Also puts the shared URIs into the intent's ClipData and grants read access to them, as
     * ShareCompat does, so the receiving app may open the content URIs.
     */
    private static void migrateExtraStreamToClipData(Intent shareIntent, ArrayList<Uri> imageUris) {
        ClipData clipData = new ClipData(null, new String[]{shareIntent.getType()},
                new ClipData.Item(imageUris.get(0)));
        for (int i = 1; i < imageUris.size(); i++) {
            clipData.addItem(new ClipData.Item(imageUris.get(i)));
        }
        shareIntent.setClipData(clipData);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public static void shareImage(Activity activity, File imageFile) {
        // Content URI for the file through the app's FileProvider.
        Uri uriToImage = FileProvider.getUriForFile(
                activity,
                "com.dorveria.imagesearch.fileprovider"
        , imageFile);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // This code is only run for Android KitKat and below.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
            shareIntent.setType("image/*");
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Read access is granted to each package that can handle the intent, rather than
            // relying on the intent flag alone.
            List<ResolveInfo> resInfoList = activity.getPackageManager()
                    .queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);

            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, uriToImage, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // The intent starts only if some activity resolves it, so no ActivityNotFoundException
            // is thrown when none does.
            if (shareIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(shareIntent);
            }
            return;
        }

        Intent shareIntent = new Intent()
                .setAction(Intent.ACTION_SEND);
        // The calling package is stored under both the androidx and the support library keys, as
        // ShareCompat's builder does.
        shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
        shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
        // Opens the target as its own document in recents.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // Find the activity behind any context wrappers
        Context context = activity;
        Activity callingActivity = null;
        // activity is itself an Activity, so this loop stops on its first pass with
        // callingActivity set to it.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                callingActivity = (Activity) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (callingActivity != null) {
            ComponentName componentName = callingActivity.getComponentName();
            shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
            shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
        }
        // A null URI becomes a null list, which makes shareMultipleIntents clear any stream and
        // grant.
        ArrayList<Uri> listUriToImage = new ArrayList<>();
        if (uriToImage != null) {
            listUriToImage.add(uriToImage);
        } else {
            listUriToImage = null;
        }
        shareMultipleIntents(
                shareIntent,
                listUriToImage);
        // A chooser with no title is always shown, even when one app could handle the intent.
        activity.startActivity(Intent.createChooser(shareIntent, null));
    }

}
