/*
 * Lets the user pick an image from storage, take one with the camera, or receive one shared by
 * another app, then turns it into a PNG file and uploads it through ImageUploadTask to get a
 * SearchOption. onActivityResult parks activity results in fields, and onResume handles them. Once
 * a missing permission is granted, the action that asked for it runs again, chosen by request code
 * (80 camera, 81 storage, 82 shared image). The upload runs as an RxJava Single kept in the view
 * model's CompositeDisposable and toggles isUploading, which drives the progress view. A matching
 * result is posted on EventBus and received in onEvent, which navigates to search; the fragment is
 * registered only between onResume and onPause.
 */
package com.dorveria.imagesearch.imagesearchman.screen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.dorveria.imagesearch.App;
import com.dorveria.imagesearch.R;
import com.dorveria.imagesearch.databinding.FragmentScreenSearchByImageBinding;
import com.dorveria.imagesearch.imagesearchman.PermissionDialogFragment;
import com.dorveria.imagesearch.imagesearchman.api.GoogleApiException;
import com.dorveria.imagesearch.imagesearchman.api.ImageUploadTask;
import com.dorveria.imagesearch.imagesearchman.search.SearchOption;
import com.dorveria.imagesearch.imagesearchman.util.LogUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.dorveria.imagesearch.imagesearchman.util.SearchUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchByImageScreenFragment extends Fragment {

    /**
     * Checked before every image source, the camera included, and requested with the request code
     * of the action to replay once the permission is granted.
     */
    @SuppressLint("InlinedApi")
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * Built by hand in onCreateView and set to null in onDestroyView, so it is only usable while
     * the view exists.
     */
    public FragmentScreenSearchByImageBinding binding;

    /**
     * Obtained in onActivityCreated. Keeping the camera output uri in it lets that uri survive a
     * configuration change while the camera app is in front.
     */
    public SearchByImageViewModel viewModel;

    // Activity results are stored here and handled in onResume().
    public int resultRequestCode = 0;
    public int resultResultCode = 0;
    public Intent resultData = null;

    /**
     * Carries a successful upload's SearchOption from uploadImageForSearch to onEvent over the
     * default EventBus.
     */
    public static class SearchOptionEvent {
        public SearchOption searchOption;
    }

    /**
     * Survives fragment recreation, so uploads held in its composite keep running, and onCleared
     * cancels them only when the fragment is gone for good.
     */
    public static class SearchByImageViewModel extends ViewModel {
        public CompositeDisposable compositeDisposable;
        public Uri uri = null;

        public MutableLiveData<Boolean> isUploading = new MutableLiveData<>();

        public SearchByImageViewModel() {
            super();

            compositeDisposable = new CompositeDisposable();
        }

        @Override
        public void onCleared() {
            // Disposes every pending upload; each one's doFinally then deletes its file and resets
            // isUploading.
            compositeDisposable.clear();
        }
    }

    public SearchByImageScreenFragment() {
        // Required empty public constructor
    }

    /**
     * Returns the shared cache file, emptied by deleting and recreating it. A failed create is
     * only logged and the file is returned anyway. The camera and shared-image paths both write to
     * it, and onEvent deletes it once a result arrives.
     */
    public final File createEmptyCacheFile() {
        File file = SearchUtils.getCacheTempFile(requireContext());
        if (file.exists()) file.delete();
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Decodes the URI and rewrites it as PNG into a new uniquely named file in the app's Pictures
     * directory. On failure this returns null. uploadImageForSearch deletes the file when its
     * upload ends.
     */
    public final File copyUriToTempFile(Uri uri) throws FileNotFoundException {
        Context context = requireContext();
        @SuppressLint("SimpleDateFormat")
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            // If this fails, image stays null, the FileOutputStream constructor below throws a
            // NullPointerException, and the general catch returns null.
            image = File.createTempFile("temp_image", ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Decodes the whole image into memory. A failure to open or decode the uri lands in
            // one of the catches and yields null.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return image;
    }

    /**
     * Uploads the file off the main thread and reports back on the main thread. A result with an
     * empty img or query shows a no-match toast, and any other result is posted as a
     * SearchOptionEvent. The file is deleted when the upload succeeds, fails or is cancelled.
     */
    public final void uploadImageForSearch(File image) {
        // The application context outlives the fragment, so the toasts in the callbacks still work
        // if the fragment is detached by the time the upload ends.
        Context applicationContext = requireContext().getApplicationContext();

        // The subscription goes into the view model's compositeDisposable, the same object
        // cancelUploads and onCleared call clear() on.
        viewModel.compositeDisposable.add(
                Single.create(new ImageUploadTask(requireContext(), image))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                            // doOnSubscribe sits below subscribeOn, so this runs on the calling
                            // main thread, where LiveData.setValue is allowed.
                            showUploadProgress();
                        })
                        .doFinally(() -> {
                            // doFinally also runs when cancelUploads or onCleared disposes the
                            // subscription, so the progress view is hidden however the upload
                            // ends.
                            viewModel.isUploading.setValue(false);
                            if (image != null) image.delete();
                        })
                        .subscribe(searchOption -> {
                            // An empty img or query counts as no match rather than as an error.
                            if (searchOption.img.equals("") || searchOption.query.equals("")) {
                                Toast.makeText(applicationContext, R.string.uploaded_image_did_not_match_any_images, Toast.LENGTH_SHORT).show();
                            } else {
                                SearchOptionEvent event = new SearchOptionEvent();
                                event.searchOption = searchOption;
                                // Posted on the main thread; with the default posting thread mode,
                                // onEvent runs right here if the fragment is registered.
                                EventBus.getDefault().post(event);
                            }
                        }, throwable -> {
                            if (throwable instanceof GoogleApiException) {
                                int statusCode = ((GoogleApiException) throwable).statusCode;
                                switch (statusCode) {
                                    // A rate-limit reply only shows a message. Every other failure
                                    // also runs cancelUploads.
                                    case 429:
                                        Toast.makeText(applicationContext, R.string.error_rate_limit, Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        throwable.printStackTrace();
                                        // clear disposes every subscription in the composite, not
                                        // just this finished one, so any other upload still
                                        // running is cancelled too.
                                        cancelUploads();
                                        Toast.makeText(applicationContext, R.string.error, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                throwable.printStackTrace();
                                cancelUploads();
                                Toast.makeText(applicationContext, R.string.error, Toast.LENGTH_SHORT).show();
                            }
                        })
        );
    }

    public void showUploadProgress() {
        viewModel.isUploading.setValue(true);
    }

    public void cancelUploads() {
        // clear, unlike dispose, leaves the composite usable, so the next upload can still be
        // added to it.
        viewModel.compositeDisposable.clear();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to this fragment, so the same view model comes back after a configuration change.
        viewModel = new ViewModelProvider(this).get(SearchByImageViewModel.class);

        // The interstitial is shown on every click, whether or not permission still has to be
        // asked for first.
        binding.searchByInternalStorageButton.setOnClickListener(v -> {
            searchByInternalStorage();
            SearchUtils.showInterstitialSearchByImage(getActivity());
        });

        binding.searchByCamera.setOnClickListener(v -> {
            // Without storage permission, request code 80 makes onRequestPermissionsResult click
            // this button again once the permission is granted.
            if (!SearchUtils.arePermissionsGranted(requireContext(), STORAGE_PERMISSIONS)) {
                requestPermissions(STORAGE_PERMISSIONS, 80);
            } else {
                Context context = requireContext();
                // The camera writes into the emptied cache file through a FileProvider uri. The
                // uri is kept in the view model so case 44 in onResume can read the photo back.
                File photoFile = createEmptyCacheFile();
                Uri photoURI = FileProvider.getUriForFile(context, "com.dorveria.imagesearch.fileprovider", photoFile);
                viewModel.uri = photoURI;
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, viewModel.uri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // At KitKat and below the intent flag alone does not reach the EXTRA_OUTPUT uri,
                // so every activity that can take the photo gets an explicit write grant.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    List<ResolveInfo> resInfoList = getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        getContext().grantUriPermission(packageName, viewModel.uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                }
                try {
                    // Request code 44 marks the camera result for onResume.
                    startActivityForResult(intent, 44);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                }
            }

            SearchUtils.showInterstitialSearchByImage(getActivity());
        });

        // Bound to the view lifecycle, so the observer is dropped together with the view that
        // binding points to.
        viewModel.isUploading.observe(getViewLifecycleOwner(), isImageUploading -> {
            binding.uploadProgressView.setVisibility(isImageUploading ? View.VISIBLE : View.GONE);
        });

        // When launched with an intent_uri argument, the screen starts the shared-image flow at
        // once. Request code 82 resumes that flow after a permission grant.
        if (getArguments() != null && getArguments().getParcelable("intent_uri") != null) {
            if (!SearchUtils.arePermissionsGranted(requireContext(), STORAGE_PERMISSIONS)) {
                requestPermissions(STORAGE_PERMISSIONS, 82);
            } else {
                onShareImageFromOtherApp();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Handling waits for onResume, so the fragment is already registered with EventBus by the
        // time the upload it starts posts its result.
        resultRequestCode = requestCode;
        resultResultCode = resultCode;
        resultData = data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Each required view is looked up in turn, and the first missing one aborts with a
        // NullPointerException naming its resource.
        View view = inflater.inflate(R.layout.fragment_screen_search_by_image, container, false);
        // id holds the last id looked up, so the exception names the first view that is missing.
        int id = R.id.cancel_button;
        Button cancelButton = view.findViewById(id);
        if (cancelButton != null) {
            id = R.id.progress_bar;
            ProgressBar progressBar = view.findViewById(id);
            if (progressBar != null) {
                id = R.id.progress_text_view;
                TextView progressTextView = view.findViewById(id);
                if (progressTextView != null) {
                    id = R.id.search_by_camera;
                    AppCompatTextView searchByCamera = view.findViewById(id);
                    if (searchByCamera != null) {
                        id = R.id.search_by_internal_storage_button;
                        AppCompatTextView searchByInternalStorageButton = view.findViewById(id);
                        if (searchByInternalStorageButton != null) {
                            id = R.id.upload_progress_view;
                            ConstraintLayout uploadProgressView = view.findViewById(id);
                            if (uploadProgressView != null) {
                                // The cast requires the layout's root to be a NestedScrollView.
                                binding = new FragmentScreenSearchByImageBinding((NestedScrollView) view, cancelButton, progressBar, progressTextView, searchByCamera, searchByInternalStorageButton, uploadProgressView);
                                // The cancel button disposes every running upload through
                                // cancelUploads.
                                cancelButton.setOnClickListener(v -> {
                                    cancelUploads();
                                });
                                return binding.rootView;
                            }
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are gone after this, so the binding is dropped rather than kept holding them.
        binding = null;
    }

    @Subscribe
    public void onEvent(SearchOptionEvent event) {
        // The cache file is deleted once a result arrives, whichever source produced the image.
        SearchUtils.getCacheTempFile(requireContext()).delete();
        // A screen opened with an intent_uri navigates with the back-stack-clearing direction;
        // otherwise search is pushed normally.
        if (getArguments() != null && getArguments().getParcelable("intent_uri") != null) {
            NavHostFragment.findNavController(this).navigate(new SearchByImageScreenFragmentDirections.NavigateToSearchWithClearingBackstack(event.searchOption, null));
        } else {
            LogUtils.i("SearchByImageScreenFragment", "Nav to Search");
            NavHostFragment.findNavController(this).navigate(new SearchByImageScreenFragmentDirections.NavigateToSearch(event.searchOption, null));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // After this, a result posted while the fragment is paused finds no subscriber here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // When handlePermissionResult returns true, a PermissionDialogFragment is shown and the
        // action is not replayed.
        if (SearchUtils.handlePermissionResult(getActivity(), permissions, grantResults)) {
            new PermissionDialogFragment().show(getChildFragmentManager(), "permission_dialog");
        } else if (SearchUtils.isPermissionDenied(grantResults)) {
            Toast.makeText(getContext(), R.string.operation_requires_access_permission, Toast.LENGTH_LONG).show();

            // Only a denied shared-image request (82) finishes the activity; a denied 80 or 81
            // leaves the screen open.
            switch (requestCode) {
                case 82:
                    requireActivity().finish();
                    break;
            }
        } else {
            // Once the permission is granted, the action that asked for it runs again.
            // performClick re-runs the button listener, interstitial included.
            switch (requestCode) {
                case 80:
                    binding.searchByCamera.performClick();
                    break;
                case 81:
                    binding.searchByInternalStorageButton.performClick();
                    break;
                case 82:
                    onShareImageFromOtherApp();
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);

        // Zero marks "no result". The fields are copied and reset before handling, so a later
        // onResume does not handle the same result twice.
        if (resultRequestCode != 0) {
            int resultRequestCode = this.resultRequestCode;
            int resultResultCode = this.resultResultCode;
            Intent resultData = this.resultData;
            this.resultRequestCode = 0;
            this.resultResultCode = 0;
            this.resultData = null;

            // Any result code other than RESULT_CANCELED is handled, custom codes included.
            if (resultResultCode != Activity.RESULT_CANCELED) { // Not cancelled
                File image = null;
                switch (resultRequestCode) {
                    // Both picker codes (46 open document, 45 get content) return the chosen
                    // image's uri in the result data.
                    case 46:
                    case 45:
                        if (resultData == null) {
                            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                image = copyUriToTempFile(resultData.getData());
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                                break;
                            }
                            uploadImageForSearch(image);
                        }
                        break;
                    // The photo is read from the uri saved in the view model before the camera was
                    // launched, not from the result data.
                    case 44:
                        try {
                            LogUtils.i("SearchByImageScreenFragment", "viewModel.uri=" + viewModel.uri);
                            image = copyUriToTempFile(viewModel.uri);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                        }
                        // falls through
                    default:
                        uploadImageForSearch(image);
                }
            }
        }

        Context context = getContext();
        boolean globalTesting = App.GLOBAL_TESTING;
        // Every resume logs a screen_view analytics event that names this fragment as both screen
        // name and screen class.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "SearchByImageScreenFragment");
        bundle.putString("screen_class", "SearchByImageScreenFragment");
        analytics.logEvent("screen_view", bundle);
    }

    /**
     * Reads "intent_uri" the same way SearchByImageScreenFragmentArgs would and throws if it is
     * missing. A null bitmap or any failure to read or write the image aborts with an error.
     */
    public final void onShareImageFromOtherApp() {
        // Reads the "intent_uri" navigation argument
        Bundle arguments = getArguments();
        HashMap<String, Object> argumentMap = new HashMap<>();
        // The class loader lets the Bundle unparcel the Uri value when it is read.
        arguments.setClassLoader(SearchByImageScreenFragmentArgs.class.getClassLoader());
        if (!arguments.containsKey("intent_uri")) {
            throw new IllegalArgumentException("Required argument \"intent_uri\" is missing and does not have an android:defaultValue");
        }
        if (!Parcelable.class.isAssignableFrom(Uri.class) && !Serializable.class.isAssignableFrom(Uri.class)) {
            throw new UnsupportedOperationException(Uri.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
        argumentMap.put("intent_uri", (Uri) arguments.get("intent_uri"));
        // The shared image goes into the same cache file the camera uses; uploadImageForSearch
        // deletes it when the upload ends.
        File image = createEmptyCacheFile();
        try (FileOutputStream fos = new FileOutputStream(image)) {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), (Uri) argumentMap.get("intent_uri"));
            if (bitmap == null) {
                Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                return;
            } else {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
        } catch (FileNotFoundException e) {
            LogUtils.exception("SearchByImageScreenFragment", e);
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
            return;
        }
        uploadImageForSearch(image);
    }

    /**
     * Opens an image picker, or asks for storage permission with code 81 so that the click is
     * replayed once the permission is granted.
     */
    public void searchByInternalStorage() {
        if (!SearchUtils.arePermissionsGranted(requireContext(), STORAGE_PERMISSIONS)) {
            requestPermissions(STORAGE_PERMISSIONS, 81);
        } else {
            // ACTION_OPEN_DOCUMENT exists only from KitKat on, so older devices use
            // ACTION_GET_CONTENT with code 45 and newer ones use code 46. onResume handles both
            // the same way.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, null), 45);
            } else {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, null), 46);
            }
        }
    }
}
