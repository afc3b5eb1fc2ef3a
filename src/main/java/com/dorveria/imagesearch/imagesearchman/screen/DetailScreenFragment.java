/*
 * Shows search results in a swipeable ViewPager2 and turns share and download events from EventBus
 * into image work gated on storage permissions. onCreateView must run first, because
 * onActivityCreated reads the binding when it takes results from the static
 * GoogleSearchResultCache or, after recreation, from the fragment-scoped ViewModel. Share and
 * download handlers either act at once or park a one-shot permissionCallback and request
 * permissions with codes 101 or 102, which onRequestPermissionsResult later runs. Image work runs
 * on the io scheduler with results on the main thread, and each subscription joins the ViewModel's
 * CompositeDisposable so onCleared cancels what is still pending.
 */
package com.dorveria.imagesearch.imagesearchman.screen;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dorveria.imagesearch.App;
import com.dorveria.imagesearch.R;
import com.dorveria.imagesearch.databinding.FragmentScreenDetailBinding;
import com.dorveria.imagesearch.imagesearchman.GoogleSearchResultCache;
import com.dorveria.imagesearch.imagesearchman.PermissionDialogFragment;
import com.dorveria.imagesearch.imagesearchman.util.ImageUtil;
import com.dorveria.imagesearch.imagesearchman.model.DetailPageModel;
import com.dorveria.imagesearch.imagesearchman.adapter.DetailFragmentPagerAdapter;
import com.dorveria.imagesearch.imagesearchman.api.GoogleSearchResult;
import com.dorveria.imagesearch.imagesearchman.event.DownloadImageButtonEvent;
import com.dorveria.imagesearch.imagesearchman.event.ShareImageButtonEvent;
import com.dorveria.imagesearch.imagesearchman.search.SearchOption;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.navigation.fragment.NavHostFragment;

import com.dorveria.imagesearch.imagesearchman.util.SearchUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DetailScreenFragment extends Fragment {
    /**
     * Page shown when the navigation arguments carry no "position" value.
     */
    public static final int DEFAULT_POSITION = 0;
    public FragmentScreenDetailBinding binding;
    /**
     * Action waiting on the permission prompt; only one is held, so a second request before the
     * result arrives replaces the first.
     */
    public PermissionCallback permissionCallback = null;
    public DetailScreenViewModel viewModel;

    public DetailScreenFragment() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to this fragment, so the same ViewModel and its results come back after a
        // configuration change.
        viewModel = new ViewModelProvider(this).get(DetailScreenViewModel.class);

        // Only when both sources are empty does it leave; returning stops the pager from being
        // built with nothing to show.
        if (GoogleSearchResultCache.cacheList.size() == 0 && viewModel.searchResults.size() == 0) {
            NavHostFragment.findNavController(this)
                    .navigate(R.id.navigate_to_top, new Bundle(), null); // 表示する検索結果が無いのでトップ画面に移動
            return;
        }

        // A fresh cache wins even over results the ViewModel already holds. The cache gets a new
        // list instead of clear(), because viewModel.searchResults now points at the same list
        // object and clear() would empty it too.
        if (GoogleSearchResultCache.cacheList.size() > 0) {
            // Cacheに有る場合は引き継ぎ
            viewModel.searchResults = GoogleSearchResultCache.cacheList;
            // キャッシュをクリア
            GoogleSearchResultCache.cacheList = new ArrayList<>();
        }

        // Reads ViewPager2 field "mRecyclerView" and triples that RecyclerView's field
        // "mTouchSlop". Any failure is only printed, and the pager is still set up.
        try {
            Field fieldRecyclerView = ViewPager2.class.getDeclaredField("mRecyclerView");
            fieldRecyclerView.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) fieldRecyclerView.get(binding.detailViewPager);

            Field fieldTouchSlop = RecyclerView.class.getDeclaredField("mTouchSlop");
            fieldTouchSlop.setAccessible(true);
            // Example: a slop of 8 px becomes 24 px, so a finger must travel three times as far
            // before the pager starts a swipe.
            int newTouchSlop = (int) fieldTouchSlop.get(recyclerView) * 3;
            fieldTouchSlop.set(recyclerView, newTouchSlop);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // requireArguments() throws if the fragment was opened without arguments; a missing
        // "search_option" key yields null here.
        SearchOption searchOption = (SearchOption) requireArguments().getSerializable("search_option");
        int initPosition = requireArguments().getInt("position", DEFAULT_POSITION);
        DetailFragmentPagerAdapter detailFragmentPagerAdapter = new DetailFragmentPagerAdapter(this, viewModel.searchResults, searchOption);
        binding.detailViewPager.setAdapter(detailFragmentPagerAdapter);
        binding.detailViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {

            }
        });
        // Jumps straight to the requested page without animating; with position 5 the sixth result
        // is shown first.
        binding.detailViewPager.setCurrentItem(initPosition, false);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentScreenDetailBinding.inflate(inflater, container, false);
        View rootView = binding.getRoot();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // The binding is released here, so no view reference outlives the fragment.
        binding = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Three outcomes: SearchUtils.handlePermissionResult returning true shows the permission
        // dialog, a denial shows a toast, and otherwise the parked callback runs.
        if (SearchUtils.handlePermissionResult(getActivity(), permissions, grantResults)) {
            PermissionDialogFragment permissionDialogFragment = new PermissionDialogFragment();
            permissionDialogFragment.show(getChildFragmentManager(), "permission_dialog");
        } else if (SearchUtils.isPermissionDenied(grantResults)) {
            Toast.makeText(getContext(), R.string.operation_requires_access_permission, Toast.LENGTH_LONG).show();
        } else {
            // Code 101 comes from the share handler and 102 from the download handler; the
            // callback is cleared after running so one grant triggers one action.
            if (requestCode == 101 || requestCode == 102) {
                if (permissionCallback != null) {
                    permissionCallback.onGranted();
                    permissionCallback = null;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logs a screen_view analytics event on every resume, so returning to this screen from
        // elsewhere is counted again.
        Context context = getContext();
        boolean globalTesting = App.GLOBAL_TESTING;
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "DetailScreenFragment");
        bundle.putString("screen_class", "DetailScreenFragment");
        analytics.logEvent("screen_view", bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so share and download events reach this
        // fragment only while it is started, and each register is matched by one unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 共有ボタンを押下した時に、Storageアクセスパーミッションを確認してから画像を共有する。
     */
    @Subscribe
    public void onEvent(ShareImageButtonEvent event) {
        GoogleSearchResult searchResult = event.searchResult;
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (SearchUtils.arePermissionsGranted(getContext(), permissions)) {
            shareImage(event.originalReady, searchResult);
        } else {
            // The callback captures this event, so after the asynchronous permission prompt the
            // same result and URL choice are shared.
            permissionCallback = new PermissionCallback() {
                @Override
                public void onGranted() {
                    shareImage(event.originalReady, searchResult);
                }
            };
            requestPermissions(permissions, 101);
        }
    }

    /**
     * ダウンロードボタンを押下時にStorageアクセスパーミッションをチェック
     */
    @Subscribe
    public void onEvent(DownloadImageButtonEvent event) {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (SearchUtils.arePermissionsGranted(getContext(), permissions)) {
            boolean isOriginalImage = event.isOriginalImage;
            downloadImage();
        } else {
            // Same parking pattern as sharing, under request code 102 instead of 101.
            permissionCallback = new PermissionCallback() {
                @Override
                public void onGranted() {
                    boolean isOriginalImage = event.isOriginalImage;
                    GoogleSearchResult searchResult = event.searchResult;
                    int defaultPosition = DetailScreenFragment.DEFAULT_POSITION;
                    downloadImage();
                }
            };
            requestPermissions(permissions, 102);
        }
    }

    public final void shareImage(boolean originalReady, GoogleSearchResult searchResult) {
        // Fetches the original URL when originalReady is true and the thumbnail URL otherwise,
        // then hands the resulting File to ImageUtil.shareImage; joining the ViewModel's
        // CompositeDisposable lets onCleared cancel an unfinished fetch.
        viewModel.compositeDisposable.add(
                ImageUtil.downloadImage(getContext(), Uri.parse(originalReady ? searchResult.originalUrl : searchResult.thumbnailUrl))
                        .subscribeOn(Schedulers.io())  // 重い処理(時間のかかる処理)を別スレッドで行う
                        .observeOn(AndroidSchedulers.mainThread()) // 結果をUIに反映する処理はメインスレッドで行う
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File file) throws Exception {
                                ImageUtil.shareImage(requireActivity(), file);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (throwable instanceof IOException) {
                                    // IOExceptionを捕捉したときのエラー表示を行う箇所
                                    throwable.printStackTrace();
                                    Toast.makeText(requireContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    // Any failure other than an IOException shows the generic
                                    // error string instead of its own message.
                                    Toast.makeText(requireContext(), R.string.error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
        );
    }


    public final void downloadImage() {
        // Uses the same pipeline shape as shareImage: io scheduler for the work, main thread for
        // the handlers, and the ViewModel's CompositeDisposable for cancellation.
        CompositeDisposable compositeDisposable = viewModel.compositeDisposable;
        Observable<File> source = Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) {
            }
        });
        Scheduler scheduler = Schedulers.io();
        if (scheduler != null) {
            Observable<File> subscribeOnSource = source.subscribeOn(scheduler);

            compositeDisposable.add(subscribeOnSource.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                @Override
                public final void accept(Object result) {
                    final int defaultPosition = DetailScreenFragment.DEFAULT_POSITION;
                }
            }, new Consumer() {
                @Override
                public final void accept(Object error) {
                    // Errors are reported exactly as in shareImage: an IOException's localized
                    // message, otherwise the generic error string.
                    Throwable throwable = (Throwable) error;
                    if (throwable instanceof IOException) {
                        throwable.printStackTrace();
                        Toast.makeText(DetailScreenFragment.this.requireContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DetailScreenFragment.this.requireContext(), R.string.error, Toast.LENGTH_SHORT).show();
                    }
                }
            }));
        } else {
            throw new NullPointerException("scheduler is null");
        }
    }

    /**
     * One-shot action parked in permissionCallback and run by onRequestPermissionsResult once the
     * storage request succeeds.
     */
    public interface PermissionCallback {
        void onGranted();
    }


    /**
     * Outlives configuration changes, holding the results list, a map of DetailPageModel values
     * keyed by integers, and the container for every subscription this fragment starts.
     */
    public static class DetailScreenViewModel extends ViewModel {
        public ArrayList<GoogleSearchResult> searchResults = new ArrayList<>();
        public HashMap<Integer, DetailPageModel> pageModels = new HashMap<>();
        public CompositeDisposable compositeDisposable = new CompositeDisposable();

        @Override
        public void onCleared() {
            // Runs when the owning fragment is gone for good, not on rotation, and cancels any
            // share or download still in flight.
            compositeDisposable.dispose();
        }
    }
}
