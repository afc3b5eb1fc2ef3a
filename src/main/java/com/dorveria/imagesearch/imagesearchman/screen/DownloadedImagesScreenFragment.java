/*
 * Shows a two-column grid of images from the device's external MediaStore image collection that
 * pass a file-name filter and a folder check. onCreateView builds the view binding, and
 * onActivityCreated then sets up the grid and its adapter and checks storage permissions. If the
 * permissions are missing, it requests them and onRequestPermissionsResult decides what happens
 * next. Otherwise loadDownloadedImages queries MediaStore, keeps the matching rows as content URIs
 * and appends them to the adapter. The adapter must exist before loadDownloadedImages runs,
 * because that method writes into this.adapter. onResume separately logs a screen_view analytics
 * event on every resume.
 */
package com.dorveria.imagesearch.imagesearchman.screen;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.dorveria.imagesearch.App;
import com.dorveria.imagesearch.R;
import com.dorveria.imagesearch.databinding.FragmentScreenDownloadedImagesBinding;
import com.dorveria.imagesearch.imagesearchman.PermissionDialogFragment;
import com.dorveria.imagesearch.imagesearchman.util.ImageUtil;
import com.dorveria.imagesearch.imagesearchman.adapter.DownloadedImagesRecyclerAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.loader.content.CursorLoader;

import com.dorveria.imagesearch.imagesearchman.util.LogUtils;
import com.dorveria.imagesearch.imagesearchman.util.SearchUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Ekranda kullanıcının indirdiği görsellerin listesini gösteriyoruz.
 */
public class DownloadedImagesScreenFragment extends Fragment
{
    /**
     * Created in onActivityCreated; loadDownloadedImages appends to its dataList, so calling that
     * method before onActivityCreated would fail on a null adapter.
     */
    public DownloadedImagesRecyclerAdapter adapter;
    /**
     * Valid only between onCreateView and onDestroyView; any use outside that window meets null.
     */
    public FragmentScreenDownloadedImagesBinding binding;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them from
     * saved state.
     */
    public DownloadedImagesScreenFragment()
    {}

    /**
     * Binds to the same root view it returns, so binding.recyclerview is the grid the user
     * actually sees.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Layout'u xml'den oluşturup yükle.
        View root = inflater.inflate(R.layout.fragment_screen_downloaded_images, container, false);
        // Layout'ta init edilen ui elemanlarını binding ile bağla.
        binding = FragmentScreenDownloadedImagesBinding.bind(root);
        return root;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Dropping the binding releases the destroyed view hierarchy while the fragment instance
        // itself may live on.
        binding = null;
    }

    /**
     * Runs on every resume, so leaving the screen and returning logs another screen_view event.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // Analytics ile ekran raporla.
        final String screenFragmentName = "DownloadedImagesScreenFragment";
        final Context context = getContext();
        final boolean globalTesting = App.GLOBAL_TESTING;
        final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        final Bundle bundle = new Bundle();
        // screen_name and screen_class both get the same fixed string, so every instance reports
        // identically.
        bundle.putString("screen_name", screenFragmentName);
        bundle.putString("screen_class", screenFragmentName);
        firebaseAnalytics.logEvent("screen_view", bundle);
    }

    /**
     * Runs after onCreateView, which is why binding is already set when the grid is configured
     * here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Two columns, scrolling vertically, not reversed.
        binding.recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        // The listener holds this fragment, so the adapter keeps a reference to it for as long as
        // the adapter lives.
        adapter = new DownloadedImagesRecyclerAdapter(getContext(),
                new ItemClickListener(this));
        binding.recyclerview.setAdapter(adapter);

        // Kullanıcıdan sistemdeki dosyaları okumak için izin istennmesi gerekliliğini
        // kontrol et, gerekiyorsa istet, gerekli ise açıklama dialog göster vs...

        final String[] permissions = new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // If either permission is missing, both are requested with code 232 and loading waits for
        // onRequestPermissionsResult; otherwise images load at once.
        if (!SearchUtils.arePermissionsGranted(requireContext(), permissions))
            requestPermissions(permissions, 232);
        else
            loadDownloadedImages();
    }

    /**
     * Uygulamanın indirdiği görselleri yükle.
     */
    public final void loadDownloadedImages()
    {
        // RecyclerView'ı doldur.
        List<Uri> imageUriList = null;

        final Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // The column set depends on the SDK level, because RELATIVE_PATH only exists from API 29.
        final String[] projection;
        // SDK Version>=29 (after Android 10), we need read the relative_path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            projection = new String[] {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.RELATIVE_PATH
            };

            // Stays empty when the query returns null, so the final addAll then adds nothing.
            imageUriList = new ArrayList<>();
            // Ordered by _ID descending, so rows with higher IDs come first in the grid.
            final Cursor cursorOnImages = requireContext().getContentResolver().query(collection, projection, null, null, MediaStore.Images.Media._ID + " DESC");
            if (cursorOnImages == null)
                Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
            else
            {
                // getColumnIndexOrThrow throws IllegalArgumentException instead of returning -1 if
                // a column is absent.
                final int columnIndex_id = cursorOnImages.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                final int columnIndex_name = cursorOnImages.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                final int columnIndex_relativePath = cursorOnImages.getColumnIndexOrThrow(MediaStore.Images.Media.RELATIVE_PATH);

                while (cursorOnImages.moveToNext())
                {
                    // We need read the relative_path.
                    final String relativePath = cursorOnImages.getString(columnIndex_relativePath);
                    // Case-sensitive substring test: "Pictures/ImageSearch Velmora/" passes, while
                    // a null path or "Pictures/velmora/" is skipped.
                    if (relativePath != null && relativePath.contains("Velmora"))
                    {
                        LogUtils.i("DownloadedImagesScreenFragment", "Relative path=" + relativePath);
                        final long id = cursorOnImages.getLong(columnIndex_id);
                        final String name = cursorOnImages.getString(columnIndex_name);
                        // Both tests must hold: "image_search_7.jpg" is kept only if
                        // ImageUtil.isImageFile also accepts it, while "photo.jpg" fails the
                        // prefix test.
                        if (name != null && name.startsWith("image_search_") && ImageUtil.isImageFile(name))
                        {
                            // Rebuilds the row's content URI from its _ID, which is what the
                            // adapter receives.
                            final Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id); // e-g contentUri= content://media/external/images/media/43
                            imageUriList.add(contentUri);
                        }
                    }
                }
                cursorOnImages.close();
            }
        }
        else
        {
            // SDK Version<29 (before Android 10), we need read the path.
            projection = new String[] {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.SIZE
            };

            imageUriList = new ArrayList<>();
            final Cursor cursorOnImages = requireContext().getContentResolver().query(collection, projection, null, null, MediaStore.Images.Media._ID + " DESC");
            if (cursorOnImages == null)
                Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
            else
            {
                final int columnIndex_id = cursorOnImages.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                final int columnIndex_name = cursorOnImages.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);

                while (cursorOnImages.moveToNext())
                {
                    final long id = cursorOnImages.getLong(columnIndex_id);
                    final String name = cursorOnImages.getString(columnIndex_name);
                    // Filters by name before any path lookup, so rows with other names never cost
                    // an extra query.
                    if (name == null || !name.startsWith("image_search_") || !ImageUtil.isImageFile(name))
                        continue;
                    final Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id); // e-g contentUri= content://media/external/images/media/43

                    // Stays null when no branch below resolves a path, and the row is then dropped
                    // by the final check.
                    String path = null;

                    if (App.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        // SDK<19 (KitKat)
                        final String[] projections = {MediaStore.Images.Media.DATA};
                        // loadInBackground runs the query on the current thread, so this blocks
                        // until the single DATA row is read.
                        final Cursor cursor = new CursorLoader(getContext(), contentUri, projections, null, null, null).loadInBackground();
                        if (cursor != null) {
                            final int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            path = cursor.getString(column_index);
                            cursor.close();
                        }
                    }

                    // SDK>=19 (KitKat)
                    else if (App.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // DocumentProvider
                        if (DocumentsContract.isDocumentUri(getContext(), contentUri))
                        {
                            // ExternalStorageProvider
                            if ("com.android.externalstorage.documents".equals(contentUri.getAuthority()))
                            {
                                // Rules:
                                // DocumentsContract.getDocumentId=primary:Music/Mojo.wav
                                // DocumentsContract.getDocumentId=211C-0E12:Music/Mojo.aac
                                final String docId = DocumentsContract.getDocumentId(contentUri);
                                // "primary:Music/Mojo.wav" splits into type "primary" and the
                                // relative part "Music/Mojo.wav".
                                final String[] split = docId.split(":");
                                final String type = split[0];

                                // Only the primary volume is mapped to a file path; any other
                                // volume ID, such as "211C-0E12", leaves path null.
                                if ("primary".equalsIgnoreCase(type))
                                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                            }

                            // DownloadsProvider
                            else if ("com.android.providers.downloads.documents".equals(contentUri.getAuthority()))
                            {
                                // Rules:
                                // DocumentsContract.getDocumentId = 23453
                                final String id_doc = DocumentsContract.getDocumentId(contentUri);
                                final Uri contentUri_downloads = Uri.parse("content://downloads/public_downloads");
                                final Uri idUri = ContentUris.withAppendedId(contentUri_downloads, Long.parseLong(id_doc));
                                path = SearchUtils.getDataColumn(getContext(), idUri, null, null);
                            }

                            // MediaProvider
                            else if ("com.android.providers.media.documents".equals(contentUri.getAuthority()))
                            {
                                // Rules:
                                // DocumentsContract.getDocumentId = image:23453
                                final String docId = DocumentsContract.getDocumentId(contentUri);
                                // "image:23453" gives type "image" and row ID "23453", which
                                // becomes the _id selection argument below.
                                final String[] split = docId.split(":");
                                final String type = split[0];

                                // Remains null for any type other than image, video or audio.
                                Uri contentUri_media = null;
                                if ("image".equals(type))
                                    contentUri_media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                else if ("video".equals(type))
                                    contentUri_media = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                else if ("audio".equals(type))
                                    contentUri_media = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

                                final String selection = "_id=?";
                                final String[] selectionArgs = new String[]{split[1]};

                                path = SearchUtils.getDataColumn(getContext(), contentUri_media, selection, selectionArgs);
                            }
                        }
                        // MediaStore (and general)
                        else if ("content".equalsIgnoreCase(contentUri.getScheme())) {
                            // Return the remote address
                            if ("com.google.android.apps.photos.content".equals(contentUri.getAuthority()))
                                path = contentUri.getLastPathSegment();
                            else
                                path = SearchUtils.getDataColumn(getContext(), contentUri, null, null);
                        }
                        // File
                        else if ("file".equalsIgnoreCase(contentUri.getScheme()))
                            path = contentUri.getPath();
                    }

                    // A stricter test than the one used from API 29 on:
                    // "/storage/emulated/0/Pictures/ImageSearch Velmora/image_search_1.jpg"
                    // passes, while a path containing only "Velmora" does not.
                    if (path != null && path.contains("ImageSearch Velmora"))
                    {
                        imageUriList.add(contentUri);
                    }
                }
                cursorOnImages.close();
            }
        }

        // Bu idndirilmiş olanların hepsini bir kere ekle.
        final DownloadedImagesRecyclerAdapter adapter = this.adapter;
        // dataList is not cleared first, so each call appends its results after whatever the
        // adapter already holds.
        adapter.dataList.addAll(imageUriList);
        // A full refresh, because any number of items may have been added.
        adapter.notifyDataSetChanged();
    }

    /**
     * requestCode is not checked, so any permission result delivered to this fragment takes this
     * path.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults)
    {
        // A true result shows PermissionDialogFragment under the child fragment manager. Failing
        // that, a denied result only shows a toast and loads nothing, and any other outcome loads
        // the images.
        if (SearchUtils.handlePermissionResult(getActivity(), permissions, grantResults))
        {
            // show the dialog fragment
            final PermissionDialogFragment dialogFragment = new PermissionDialogFragment();
            dialogFragment.show(getChildFragmentManager(), "permission_dialog");
        }
        else if (SearchUtils.isPermissionDenied(grantResults))
            Toast.makeText(getContext(), R.string.operation_requires_access_permission, Toast.LENGTH_LONG).show();
        else
            loadDownloadedImages();
    }

    /**
     * The item click listener DownloadedImagesScreenFragment gives its adapter. The adapter reaches
     * the fragment through its fragment field to navigate from it to the one-image screen.
     */
    public static class ItemClickListener implements DownloadedImagesRecyclerAdapter.OnItemClickListener
    {
        /**
         * Public and final, so the adapter can read the fragment directly through this field.
         */
        public final DownloadedImagesScreenFragment fragment;

        public ItemClickListener(DownloadedImagesScreenFragment fragment)
        {
            this.fragment = fragment;
        }
    }
}
