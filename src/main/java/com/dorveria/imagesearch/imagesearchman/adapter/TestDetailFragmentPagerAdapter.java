/*
 * Supplies ViewPager2 pages, one TestDetailFragment per search result, with the page count taken
 * from the size of searchResults. The constructor rejects a null results list or option and keeps
 * both as public fields. Each page fragment receives only its index in its argument bundle.
 */
package com.dorveria.imagesearch.imagesearchman.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.adapter.FragmentViewHolder;

import com.dorveria.imagesearch.imagesearchman.api.GoogleSearchResult;
import com.dorveria.imagesearch.imagesearchman.fragment.TestDetailFragment;
import com.dorveria.imagesearch.imagesearchman.search.SearchOption;
import com.dorveria.imagesearch.imagesearchman.util.LogUtils;

import com.dorveria.imagesearch.imagesearchman.util.SearchUtils;

import java.util.ArrayList;

public class TestDetailFragmentPagerAdapter extends FragmentStateAdapter {

    /**
     * Its size sets the page count; the results themselves are not put into page arguments.
     */
    public final ArrayList<GoogleSearchResult> searchResults;
    public final SearchOption searchOption;

    public TestDetailFragmentPagerAdapter(Fragment fragment, ArrayList<GoogleSearchResult> searchResults, SearchOption searchOption) {
        super(fragment);

        LogUtils.i("DetailFragmentPagerAdapter", "Precondition arraylist searchoption");
        SearchUtils.checkNotNull(searchResults);
        SearchUtils.checkNotNull(searchOption);
        this.searchResults = searchResults;
        this.searchOption = searchOption;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        SearchUtils.checkNotNull(searchOption);
        // Sized for its single entry; the third page, for example, gets position 2 under
        // "view_pager_position".
        Bundle bundle = new Bundle(1);
        bundle.putInt("view_pager_position", position);
        Fragment fragment = new TestDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getItemCount() {
        return searchResults.size();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull FragmentViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

}
