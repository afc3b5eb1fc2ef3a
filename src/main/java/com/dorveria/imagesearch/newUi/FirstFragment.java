/*
 * Shows one image search result as a full-screen page inside a nested pager. onCreateView builds
 * the view binding by hand. onViewCreated takes this page's result from a view model shared with
 * the grandparent fragment and loads the full-size image with Glide, falling back to the thumbnail
 * if that load fails. Two request listeners set readiness flags that the share and download
 * buttons check before acting. Sharing goes out as a ShareImageButtonEvent and comes back into
 * onEvent; downloading runs from a delayed click handler. Both check storage permissions first,
 * and if they are missing they park the action in pendingPermissionAction until
 * onRequestPermissionsResult runs it.
 */
package com.dorveria.imagesearch.newUi;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.app.WallpaperManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.dorveria.imagesearch.R;
import com.dorveria.imagesearch.ads.InterstitialUtils$AdCloseListener;
import com.dorveria.imagesearch.databinding.TestDetailHeaderBinding;
import com.dorveria.imagesearch.imagesearchman.DownloadImageWorker;
import com.dorveria.imagesearch.imagesearchman.PermissionDialogFragment;
import com.dorveria.imagesearch.imagesearchman.util.ImageUtil;
import com.dorveria.imagesearch.imagesearchman.fragment.SwipePagerEvent;
import com.dorveria.imagesearch.imagesearchman.model.DetailPageModel;
import com.dorveria.imagesearch.imagesearchman.api.GoogleSearchResult;
import com.dorveria.imagesearch.imagesearchman.event.DownloadImageButtonEvent;
import com.dorveria.imagesearch.imagesearchman.event.ShareImageButtonEvent;
import com.dorveria.imagesearch.imagesearchman.screen.HideEvent;
import com.dorveria.imagesearch.imagesearchman.screen.TestDetailScreenFragment;
import com.dorveria.imagesearch.ui.TouchImageView;

import androidx.appcompat.widget.PopupMenu;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Constraints;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.Observable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestListener;

import com.dorveria.imagesearch.imagesearchman.util.LogUtils;
import com.dorveria.imagesearch.imagesearchman.util.SearchUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Also acts as the ad-close listener, and onAdClosed is what swaps the download spinner back for
 * the download button.
 */
public class FirstFragment extends Fragment implements InterstitialUtils$AdCloseListener {

    public static final int defaultIndex = 0;
    /**
     * Assigned at the end of onCreateView and used by every later method to reach views; onPause
     * returns early while it is still null.
     */
    public TestDetailHeaderBinding binding;
    /**
     * Set in onViewCreated from the shared result list at this page's position; the menu, share
     * and download handlers read it when they are clicked, not when they are created.
     */
    public GoogleSearchResult mSearchResult;
    /**
     * Scoped to the grandparent fragment, so every page of the pager sees the same page models,
     * result list and compositeDisposable.
     */
    public TestDetailScreenFragment.DetailScreenViewModel viewModel;

    /**
     * Holds at most one deferred action: a later permission request overwrites an earlier one.
     * onRequestPermissionsResult runs it and clears it only for codes 101 or 102 after a grant;
     * after a denial it stays stored.
     */
    public PermissionCallback pendingPermissionAction = null;

    /**
     * True only after the full-size image is ready, and shared or downloaded by its original URL
     * only then; otherwise the thumbnail URL is used.
     */
    public boolean originalReady = false;
    /**
     * Set when the thumbnail, which Glide loads only as the error fallback of the original,
     * becomes ready.
     */
    public boolean thumbnailReady = false;
    /**
     * Set on either outcome of the original request. Share and download first show "wait" while
     * this is false, then "failed" if neither ready flag is true.
     */
    public boolean originalFinishedLoading = false;

    @Override
    public void onAdClosed() {
        // Runs 600 ms later on the main thread. It is also called at the end of the download
        // click's delayed runnable. For example, a click at 0 ms hides the button, the check runs
        // at 600 ms, and the button comes back at about 1200 ms.
        long delay = 600;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.detailButtonDownload.setVisibility(View.VISIBLE);
                binding.detailDownloadProgress.setVisibility(View.INVISIBLE);
            }
        }, delay);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // Each view is looked up in turn and id keeps the last ID tried, so a missing view makes
        // the exception name that exact resource.
        View view = inflater.inflate(R.layout.test_detail_header, container, false);
        int id = R.id.btn_back;
        AppCompatImageButton btnBack = view.findViewById(id);
        if (btnBack != null) {
            id = R.id.button_container;
            LinearLayoutCompat buttonContainer = view.findViewById(id);
            if (buttonContainer != null) {
                id = R.id.container_info;
                LinearLayoutCompat containerInfo = view.findViewById(id);
                if (containerInfo != null) {
                    id = R.id.detail_button_download;
                    AppCompatImageButton detailButtonDownload = view.findViewById(id);
                    if (detailButtonDownload != null) {
                        id = R.id.detail_button_menu;
                        AppCompatImageButton detailButtonMenu = view.findViewById(id);
                        if (detailButtonMenu != null) {
                            id = R.id.detail_button_share;
                            AppCompatImageButton detailButtonShare = view.findViewById(id);
                            if (detailButtonShare != null) {
                                id = R.id.detail_download_progress;
                                ProgressBar detailDownloadProgress = view.findViewById(id);
                                if (detailDownloadProgress != null) {
                                    id = R.id.detail_image_view;
                                    TouchImageView detailImageView = view.findViewById(id);
                                    if (detailImageView != null) {
                                        id = R.id.detail_main_image_progressbar;
                                        ProgressBar detailMainImageProgressbar = view.findViewById(id);
                                        if (detailMainImageProgressbar != null) {
                                            id = R.id.image_info;
                                            AppCompatTextView imageInfo = view.findViewById(id);
                                            if (imageInfo != null) {
                                                id = R.id.textview_similar_image_here;
                                                AppCompatButton textviewSimilarImageHere = view.findViewById(id);
                                                if (textviewSimilarImageHere != null) {
                                                    // Casting the root means the layout's top element
                                                    // must be a ConstraintLayout; any other root type
                                                    // throws ClassCastException here.
                                                    ConstraintLayout constraintLayout = (ConstraintLayout) view;
                                                    binding = new TestDetailHeaderBinding(constraintLayout, btnBack, buttonContainer, containerInfo, detailButtonDownload, detailButtonMenu, detailButtonShare, detailDownloadProgress, detailImageView, detailMainImageProgressbar, imageInfo, textviewSimilarImageHere);
                                                    return constraintLayout;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one lookup returned null. The nested ifs stop at the first missing
        // view, so only that one ID is reported.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: "
                .concat(resourceName));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Handles share events posted on the default bus, including the one this page's share button
     * posts. The event's originalReady decides whether the original URL or the thumbnail URL is
     * shared.
     */
    @Subscribe
    public void onEvent(ShareImageButtonEvent event) {
        GoogleSearchResult searchResult = event.searchResult;

        String[] requiredPermissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};

        // The same read/write storage pair is checked before downloading. When the permissions are
        // missing, the share is wrapped in a closure and replayed once request code 101 comes back
        // granted.
        if (SearchUtils.arePermissionsGranted(getContext(), requiredPermissions)) {
            shareImage(event.originalReady, searchResult);
        } else {
            pendingPermissionAction = new PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    shareImage(event.originalReady, searchResult);
                }
            };
            // Requesting through the fragment routes the result to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(requiredPermissions, 101);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering comes before the binding check, so a paused page stops receiving share
        // events even if it has no view.
        EventBus.getDefault().unregister(this);
        if(binding==null)return;
        LogUtils.i("FirstFragment", "ATTACHED start");
        // Resetting the scale and refitting means a page that comes back starts unzoomed.
        // hideMenus(false) makes the overlay controls visible again.
        binding.detailImageView.normalizedScale = 1;
        binding.detailImageView.fitImageToView();
        hideMenus(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The branches are checked in order and the first match wins. The stored action runs only
        // when neither helper condition holds and the code is one this class uses.
        if (SearchUtils.handlePermissionResult(getActivity(), permissions, grantResults)) {
            new PermissionDialogFragment().show(getChildFragmentManager(), "permission_dialog");
        } else if (SearchUtils.isPermissionDenied(grantResults)) {
            Toast.makeText(getContext(), R.string.operation_requires_access_permission, Toast.LENGTH_LONG).show();
        } else if (requestCode == 101 ||
                requestCode == 102) {

            if (pendingPermissionAction != null) {
                pendingPermissionAction.onPermissionGranted();
                pendingPermissionAction = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while this page is resumed (ViewPager2 resumes only the current page),
        // so a ShareImageButtonEvent reaches the page whose share button posted it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Each resume posts a HideEvent carrying true to every subscriber of the default bus.
        HideEvent hideEvent = new HideEvent(true);
        EventBus.getDefault().post(hideEvent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // While zoomed or multi-touching, keep the parent pager from stealing the gesture
        binding.detailImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // && binds tighter than ||, so this reads: two or more pointers, or the image can
                // scroll both left and right (zoomed into the middle). Only the false return lets
                // the TouchImageView handle the event itself; every true return consumes it here.
                if (event.getPointerCount() >= 2 || v.canScrollHorizontally(1) && v.canScrollHorizontally(-1)) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            // Uses the fragment root's parent, not v's, to keep the pager from
                            // intercepting the pinch or pan.
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;

                        case MotionEvent.ACTION_UP:
                            // Falls through to return true after letting the parent intercept
                            // again. Pointer-down and pointer-up actions carry index bits, so they
                            // match no case and also return true.
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return true;
                } else {
                    return true;
                }
            }
        });
        binding.detailImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown is true while the button and its ancestors are visible, so each click
                // toggles the overlay controls.
                boolean menuIsShown = binding.textviewSimilarImageHere.isShown();
                hideMenus(menuIsShown);
            }
        });

        // The page must sit two fragment levels below the screen fragment; requireParentFragment
        // throws IllegalStateException otherwise.
        Fragment horizontalFragment = requireParentFragment();
        Fragment grandparentFragment = horizontalFragment.requireParentFragment();

        viewModel = new ViewModelProvider(grandparentFragment).get(TestDetailScreenFragment.DetailScreenViewModel.class);

        // The position comes from the parent fragment's arguments, and requireArguments throws if
        // it has none.
        int position = horizontalFragment.requireArguments().getInt("view_pager_position");
        // Creates the page model for a position the first time it is seen; an existing model is
        // reused, so state survives page recreation.
        if (viewModel.pageModels.get(position) == null) {
            LogUtils.i("FirstFragment", "Position=" + position);
            viewModel.pageModels.put(position, new DetailPageModel());
        }


        LogUtils.i("FirstFragment", "viewModel.searchResults.size=" + viewModel.searchResults.size());
        // With no results, no image is loaded and the menu, share and download buttons get no
        // listeners; only back and "similar" are wired below.
        if (viewModel.searchResults.size() != 0) {
            GoogleSearchResult model = mSearchResult = viewModel.searchResults.get(position);
            RequestManager requestManager = Glide.with(FirstFragment.this);
            RequestBuilder<Drawable> requestBuilder = requestManager.load(model.originalUrl);
            RequestBuilder<Drawable> requestBuilderThumbnail = requestManager.load(model.thumbnailUrl);
            // The thumbnail is capped at 600 by 600 pixels. Passed to error(), it starts only if
            // the original request fails.
            requestBuilderThumbnail = requestBuilderThumbnail.override(600, 600).listener(new ThumbnailRequestListener());

            // High priority and RGB_565, which uses 2 bytes per pixel instead of ARGB_8888's 4, so
            // a 1000 by 1000 image takes about 2 MB instead of 4 MB. The listener records the
            // outcome in the flags.
            requestBuilder =
                    requestBuilder
                            .error(requestBuilderThumbnail)
                            .apply(new RequestOptions()
                                    .priority(Priority.HIGH)
                                    .format(DecodeFormat.PREFER_RGB_565))
                            .listener(new OriginalRequestListener())
                    ;

            // waitForLayout makes the target take its size from the view after layout rather than
            // from a size known beforehand.
            requestBuilder.into(binding.detailImageView).waitForLayout();

            binding.detailButtonMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FirstFragment.this.showPopupMenu(mSearchResult);
                }
            });

            binding.detailButtonShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same checks as the download path, but run at click time with no delay.
                    if (!originalFinishedLoading) {
                        Toast.makeText(getContext(), R.string.wait_to_download, Toast.LENGTH_SHORT).show();
                    } else if (!thumbnailReady && !originalReady) {
                        Toast.makeText(getContext(), R.string.failed_to_download, Toast.LENGTH_SHORT).show();
                    } else {
                        // Shares by posting instead of calling shareImage, so the subscribed
                        // page's onEvent does the permission check.
                        ShareImageButtonEvent event = new ShareImageButtonEvent(mSearchResult, originalReady);
                        EventBus.getDefault().post(event);
                    }
                }
            });


            binding.detailDownloadProgress.setVisibility(View.INVISIBLE);
            //---Show only Download button
            binding.detailButtonDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The spinner replaces the button at once; the readiness check waits 600 ms,
                    // giving a load still in progress a little time to finish.
                    binding.detailButtonDownload.setVisibility(View.INVISIBLE);
                    binding.detailDownloadProgress.setVisibility(View.VISIBLE);

                    long delay = 600;
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!originalFinishedLoading){
                                Toast.makeText(getContext(),R.string.wait_to_download,Toast.LENGTH_SHORT).show();
                            }else if(!thumbnailReady && !originalReady){
                                Toast.makeText(getContext(), getContext().getString(R.string.failed_to_download), Toast.LENGTH_LONG).show();
                            }else{
                                // This event is not posted. It only carries the result and the
                                // original-or-thumbnail choice into downloadImage, directly or
                                // through the deferred callback.
                                DownloadImageButtonEvent event = new DownloadImageButtonEvent(mSearchResult, originalReady);
                                {
                                    String[] requiredPermissions = new String[]{
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE};

                                    if (SearchUtils.arePermissionsGranted(getContext(), requiredPermissions)) {
                                        downloadImage(event.isOriginalImage, event.searchResult);
                                    } else {
                                        pendingPermissionAction = new PermissionCallback() {
                                            @Override
                                            public void onPermissionGranted() {
                                                downloadImage(event.isOriginalImage, event.searchResult);
                                            }
                                        };
                                        // Code 102 is handled the same way as 101 in
                                        // onRequestPermissionsResult.
                                        requestPermissions(requiredPermissions, 102);
                                    }

                                }
                            }
                            // Runs in every branch, including "wait" and "failed", so the download
                            // button always returns.
                            onAdClosed();
                        }
                    }, delay);
                }
            });
            // Builds two lines of text. For example, width 800 and height 600 give "800x600  |  ",
            // then os, a newline and the title.
            String strDescription = model.width + "x" + model.height + "  |  " + model.os + "\n" + model.title;
            binding.imageInfo.setText(strDescription);
        }

        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().onBackPressed();
            }
        });

        binding.textviewSimilarImageHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries no data; whichever subscriber receives it decides what it
                // does.
                SwipePagerEvent event = new SwipePagerEvent();
                EventBus.getDefault().post(event);
            }
        });
    }

    public final void shareImage(boolean originalReady, GoogleSearchResult searchResult) {
        // The URL follows the same rule as downloading: the original when it finished loading,
        // otherwise the thumbnail.
        Uri uri = Uri.parse(originalReady ? searchResult.originalUrl : searchResult.thumbnailUrl);

        // The subscription is kept in the view model's disposable set, so its lifetime follows the
        // view model rather than this page's view. The file is fetched on an IO thread and handed
        // over on the main thread. requireActivity and requireContext throw if the fragment has
        // been detached when a callback arrives.
        viewModel.compositeDisposable.add(ImageUtil.downloadImage(getContext(), uri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<File>() {
                            @Override
                            public void accept(File file) throws Exception {
                                ImageUtil.shareImage(requireActivity(), file);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.i("FirstFragment", "#showError Error");

                                // An IOException shows its own localized message; any other error
                                // shows the generic error string.
                                if (throwable instanceof IOException) {
                                    throwable.printStackTrace();
                                    Toast.makeText(requireContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(requireContext(), R.string.error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }));
    }

    /**
     * The download is handed to DownloadImageWorker as work, and the source completes once it is
     * enqueued; errors are handled the same way as in shareImage.
     */
    public final void downloadImage(boolean isOriginalImage, GoogleSearchResult searchResult) {
        LogUtils.i("FirstFragment", "Start Downloading image");

        CompositeDisposable compositeDisposable = viewModel.compositeDisposable;
        ObservableOnSubscribe<File> downloadImage = new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) {
                // Chooses the original URL when isOriginalImage is true, otherwise the thumbnail
                // URL.
                String url = isOriginalImage ?
                        searchResult.originalUrl : searchResult.thumbnailUrl;
                LogUtils.i("DownloadImageWorker", "Precondition str");
                SearchUtils.checkNotNull(url);

                // Setup WorkRequest
                WorkManager workManager = WorkManager.getInstance(FirstFragment.this.getActivity().getApplicationContext());
                OneTimeWorkRequest.Builder workerBuilder =
                        new OneTimeWorkRequest.Builder(DownloadImageWorker.class);

                HashMap<String, Object> inputValues = new HashMap<>();
                // The URL travels to the worker as input data under the key "download_url".
                inputValues.put("download_url", url);
                Data inputData = new Data.Builder().putAll(inputValues).build();
                workerBuilder.setInputData(inputData);

                Constraints.Builder constraintsBuilder = new Constraints.Builder();
                // The work stays queued until a network connection is available.
                constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
                workerBuilder.setConstraints(constraintsBuilder.build());

                // Tagging the request lets other code look it up or observe it by the tag
                // "output".
                workerBuilder.addTag("output");

                workManager.enqueue(workerBuilder.build());
                // Completes right after enqueueing, so the observable ends while the actual
                // download is still in WorkManager's hands.
                emitter.onComplete();
            }
        };

        Observable<File> fileObservable = Observable.create(downloadImage);
        Scheduler scheduler = Schedulers.io();
        if (scheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        Scheduler mainThread = AndroidSchedulers.mainThread();

        // Subscribed on IO and observed on the main thread, so the toasts in the error consumer
        // run on the UI thread.
        compositeDisposable.add(fileObservable.subscribeOn(scheduler).observeOn(mainThread).subscribe(
                new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        onDownloadComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("FirstFragment", "#accept Error");
                        LogUtils.exception("FirstFragment", throwable);
                        if (throwable instanceof IOException) {
                            throwable.printStackTrace();
                            Toast.makeText(requireContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(requireContext(), R.string.error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * INVISIBLE keeps the three views' layout space, so hiding and showing them does not shift the
     * image.
     */
    public final void hideMenus(boolean hide) {
        if (hide) {
            binding.textviewSimilarImageHere.setVisibility(View.INVISIBLE);
            binding.buttonContainer.setVisibility(View.INVISIBLE);
            binding.containerInfo.setVisibility(View.INVISIBLE);
        } else {
            binding.textviewSimilarImageHere.setVisibility(View.VISIBLE);
            binding.buttonContainer.setVisibility(View.VISIBLE);
            binding.containerInfo.setVisibility(View.VISIBLE);
        }
    }

    public void showPopupMenu(GoogleSearchResult result) {

        // Anchored to the menu button, so the popup opens next to it.
        final PopupMenu popup = new PopupMenu(requireContext(), binding.detailButtonMenu);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.detail_bottom_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean handled = false;
                int itemId = item.getItemId();
                // Opens the page the image came from, not the image URL itself.
                if (itemId == R.id.detail_menu_open_in_browser) {
                    Uri uri = Uri.parse(result.websiteUrl);
                    SearchUtils.openUrl(FirstFragment.this.getContext(), uri);
                    handled = true;
                } else if (itemId == R.id.detail_menu_set_wallpaper) {
                    Drawable drawable = binding.detailImageView.getDrawable();
                    // Only a BitmapDrawable can become the wallpaper. Otherwise nothing changes and
                    // no message is shown, but the item is still reported as handled.
                    if (drawable instanceof BitmapDrawable) {
                        try {
                            WallpaperManager.getInstance(getContext())
                                    .setBitmap(((BitmapDrawable) drawable).getBitmap());
                            // The context is read again for the success toast; getString uses it,
                            // so a detached fragment would fail here.
                            Context context = getContext();
                            Toast.makeText(context,
                                    context.getString(R.string.wallpaper_changed),
                                    Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            // A failed setBitmap leaves the wallpaper unchanged and only shows the
                            // generic error.
                            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                        }
                    }
                    handled = true;
                }

                // Any other menu item returns false, so the popup reports it unhandled.
                return handled;
            }
        });
        // Throws IllegalStateException when the popup has no anchor.
        popup.show();
    }

    /**
     * Called by downloadImage's success consumer and has no body.
     */
    public final void onDownloadComplete() {
    }


    /**
     * A single-method action stored in pendingPermissionAction to replay a share or download after
     * permission is granted.
     */
    public interface PermissionCallback {
        void onPermissionGranted();
    }

    /**
     * An inner class, so it writes the enclosing fragment's flags and binding directly. Both
     * methods return false, so Glide goes on to show the drawable or start the error fallback.
     */
    public class OriginalRequestListener implements RequestListener<Drawable> {
        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            // The main progress bar is hidden on success and on failure, so it never stays visible
            // once the original request ends.
            binding.detailMainImageProgressbar.setVisibility(View.INVISIBLE);

            originalReady = true;
            originalFinishedLoading = true;

            return false;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

            binding.detailMainImageProgressbar.setVisibility(View.INVISIBLE);
            // originalReady stays false on failure, which makes share and download use the
            // thumbnail URL if the thumbnail later loads.
            originalFinishedLoading = true;
            return false;
        }
    }

    /**
     * Only a successful thumbnail load changes state. If both loads fail, both ready flags stay
     * false and the buttons show "failed".
     */
    public class ThumbnailRequestListener implements RequestListener<Drawable> {

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            thumbnailReady = true;
            return false;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return false;
        }
    }

}
