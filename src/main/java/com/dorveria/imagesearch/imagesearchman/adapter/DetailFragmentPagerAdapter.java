/*
 * Turns a list of search results into ViewPager2 pages, with one new DetailFragment per result and
 * the page count read live from the list. Each page's arguments carry only its position under
 * "view_pager_position", not the result or the SearchOption. Both the list and the option are
 * null-checked once, at construction.
 */
package com.dorveria.imagesearch.imagesearchman.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dorveria.imagesearch.imagesearchman.fragment.DetailFragment;
import com.dorveria.imagesearch.imagesearchman.api.GoogleSearchResult;
import com.dorveria.imagesearch.imagesearchman.search.SearchOption;

import com.dorveria.imagesearch.imagesearchman.util.LogUtils;

import com.dorveria.imagesearch.imagesearchman.util.SearchUtils;

import java.util.ArrayList;

public class DetailFragmentPagerAdapter extends FragmentStateAdapter {
	public final ArrayList<GoogleSearchResult> dataList;
	public final SearchOption searchOption;

	public DetailFragmentPagerAdapter(
			final Fragment fragment, final ArrayList<GoogleSearchResult> results,
			final SearchOption searchOption) {
		super(fragment);
		LogUtils.i("DetailFragmentPagerAdapter", "Precondition arraylist searchoption");
		SearchUtils.checkNotNull(results);
		SearchUtils.checkNotNull(searchOption);
		// Stored by reference, not copied, so changes the caller makes to the list show up in
		// getItemCount.
		this.dataList = results;
		this.searchOption = searchOption;
	}

	@Override
	public Fragment createFragment(int position) {
		LogUtils.i("DetailFragment", "Precondition");
		SearchUtils.checkNotNull(searchOption);

		// Capacity 1 matches the single position entry.
		final Bundle bundle = new Bundle(1);
		bundle.putInt("view_pager_position", position);
		final Fragment detailFragment = new DetailFragment();
		detailFragment.setArguments(bundle);
		return detailFragment;
	}

	@Override
	public int getItemCount() {
		// Read on every call, so an empty list gives zero pages.
		return dataList.size();
	}
}
