/*
 * Shows search results one page per item in a swipeable ViewPager2, opening at the position passed
 * in the arguments. onActivityCreated moves the results out of the shared GoogleSearchResultCache
 * into a retained view model, or reuses the view model's earlier list, and returns to the top
 * screen when neither has any. It then raises the pager's drag threshold and installs the page
 * adapter. onCreateView must run first, because onActivityCreated uses the binding it creates, and
 * onResume logs a screen-view analytics event.
 */
package com.dorveria.imagesearch.imagesearchman.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.dorveria.imagesearch.imagesearchman.adapter.TestDetailFragmentPagerAdapter;
import com.dorveria.imagesearch.imagesearchman.api.GoogleSearchResult;
import com.dorveria.imagesearch.imagesearchman.model.DetailPageModel;
import com.dorveria.imagesearch.imagesearchman.search.SearchOption;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.navigation.fragment.NavHostFragment;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class TestDetailScreenFragment extends Fragment {

    public FragmentScreenDetailBinding binding;
    public TestDetailScreenFragment.DetailScreenViewModel viewModel;

    /**
     * Page opened when the arguments carry no "position" value, which is the first result.
     */
    public static final int DEFAULT_POSITION = 0;

    /**
     * Outlives the fragment across configuration changes such as rotation, so results taken from
     * the one-shot cache remain available when the fragment is rebuilt.
     */
    public static class DetailScreenViewModel extends ViewModel {

        public ArrayList<GoogleSearchResult> searchResults = new ArrayList<>();

        public HashMap<Integer, DetailPageModel> pageModels = new HashMap<>();

        public CompositeDisposable compositeDisposable = new CompositeDisposable();

        @Override
        public void onCleared() {
            // Runs only when the view model is discarded for good, so subscriptions added to the
            // container are not cut off by a rotation.
            compositeDisposable.dispose();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to this fragment, so a recreated fragment gets back the same instance and its
        // searchResults list.
        viewModel = new ViewModelProvider(this).get(TestDetailScreenFragment.DetailScreenViewModel.class);

        // With an empty cache and an empty retained list there is nothing to page through, and the
        // early return skips all adapter setup.
        if (GoogleSearchResultCache.cacheList.size() == 0 && viewModel.searchResults.size() == 0) {
            NavHostFragment.findNavController(this).navigate(R.id.navigate_to_top, new Bundle(), null);
            return;
        }

        // A non-empty cache wins over the retained list, so a fresh search replaces whatever an
        // earlier visit left in the view model.
        if (GoogleSearchResultCache.cacheList.size() > 0) {
            // キャッシュがあれば更新
            viewModel.searchResults = GoogleSearchResultCache.cacheList;
            // 続けてキャッシュが残らないように
            GoogleSearchResultCache.cacheList = new ArrayList<>();
        }

        // ViewPager2内部のRecyclerViewのフィールドをリフレクションで書き換え、タッチスロップを3倍にする
        try {
            // The private fields are looked up by name, and any failure falls into the catch
            // blocks below.
            Field recyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
            recyclerViewField.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) recyclerViewField.get(binding.detailViewPager);
            Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlopField.setAccessible(true);
            // Multiplies the current value, so a slop of 10 px becomes 30 px and a horizontal
            // swipe must travel three times as far before the pager takes it.
            touchSlopField.set(recyclerView, (int) touchSlopField.get(recyclerView) * 3);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Failures are only printed, so the pager keeps its default slop and setup carries on.
            e.printStackTrace();
        }

        // requireArguments throws if the fragment was opened with no arguments, and the same
        // search option is handed to every page through the adapter.
        SearchOption option = (SearchOption) requireArguments().getSerializable("search_option");
        int selectedIndex = requireArguments().getInt("position", DEFAULT_POSITION);
        final TestDetailFragmentPagerAdapter testDetailFragmentPagerAdapter = new TestDetailFragmentPagerAdapter(this, viewModel.searchResults, option);
        binding.detailViewPager.setAdapter(testDetailFragmentPagerAdapter);

        binding.detailViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
            }
        });
        // Passing false jumps straight to the chosen page without scrolling through the pages
        // before it.
        binding.detailViewPager.setCurrentItem(selectedIndex, false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        binding = FragmentScreenDetailBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Drops the binding reference once the fragment itself is destroyed.
        binding = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getContext();
        boolean testing = App.GLOBAL_TESTING;
        // Both screen parameters carry the simple class name, so the analytics event names this
        // fragment.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, TestDetailScreenFragment.class.getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, TestDetailScreenFragment.class.getSimpleName());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
