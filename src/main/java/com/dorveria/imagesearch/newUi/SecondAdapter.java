/*
 * Serves as the adapter for SecondFragment's grid, built on GoogleSearchResultRecyclerAdapter,
 * which supplies view holders, item types, count and the fields used in binding. The constructor
 * hands only the Context to the superclass; searchResult is checked but not kept.
 */
package com.dorveria.imagesearch.newUi;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorveria.imagesearch.imagesearchman.viewholder.ImageViewHolder;
import com.dorveria.imagesearch.imagesearchman.viewholder.ProgressViewHolder;
import com.dorveria.imagesearch.imagesearchman.adapter.GoogleSearchResultRecyclerAdapter;
import com.dorveria.imagesearch.imagesearchman.api.GoogleSearchResult;

import com.dorveria.imagesearch.imagesearchman.util.SearchUtils;
import com.dorveria.imagesearch.imagesearchman.util.LogUtils;

public class SecondAdapter extends GoogleSearchResultRecyclerAdapter {
	public SecondAdapter(Context context,
							  GoogleSearchResult searchResult) {
		super(context);
		LogUtils.i("SecondAdapter", "Precondition searchResult");
		SearchUtils.checkNotNull(searchResult);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return super.onCreateViewHolder(parent, viewType);
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {

		// Loading rows get the adapter's showError flag. Every other holder is cast to
		// ImageViewHolder, so no third holder type may appear. Image rows are bound with mGlide,
		// dataList, position and searchOption, so searchOption has to be set before rows bind.
		if (vh instanceof ProgressViewHolder) {
			((ProgressViewHolder) vh).bind(showError);
		} else {
			((ImageViewHolder) vh).bind(mGlide, dataList, position, searchOption);
		}


	}

	@Override
	public int getItemCount() {
		return (super.getItemCount());
	}
}
