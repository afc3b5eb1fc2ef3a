package com.dorveria.imagesearch.imagesearchman.p256v;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.adapter.FragmentViewHolder;

import com.dorveria.imagesearch.imagesearchman.p257w.GoogleSearchResult;
import com.dorveria.imagesearch.imagesearchman.p196z.TestDetailFragment;
import com.dorveria.imagesearch.imagesearchman.search.SearchOption;

import g.b.c.InterstitialStatusReporter;

import java.util.ArrayList;

/**
 * One TestDetailFragment page per search result. Each page receives only its index, not the result
 * itself.
 */
public class TestDetailFragmentPagerAdapter extends FragmentStateAdapter {

    public final ArrayList<GoogleSearchResult> searchResults;
    public final SearchOption searchOption;

    public TestDetailFragmentPagerAdapter(Fragment fragment, ArrayList<GoogleSearchResult> searchResults, SearchOption searchOption) {
        super(fragment);

        f.t.b.a.x0.a.i("DetailFragmentPagerAdapter", "Precondition arraylist searchoption");
        // Both arguments are checked before being kept, since getItemCount and createFragment use
        // them unchecked.
        InterstitialStatusReporter.checkNotNull(searchResults);
        InterstitialStatusReporter.checkNotNull(searchOption);
        this.searchResults = searchResults;
        this.searchOption = searchOption;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        InterstitialStatusReporter.checkNotNull(searchOption);
        // Capacity 1 matches the single entry, the page index under "view_pager_position".
        Bundle bundle = new Bundle(1);
        bundle.putInt("view_pager_position", position);
        Fragment fragment = new TestDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getItemCount() {
        // An empty result list shows no pages.
        return searchResults.size();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull FragmentViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

}
