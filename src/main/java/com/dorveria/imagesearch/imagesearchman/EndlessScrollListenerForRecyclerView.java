package com.dorveria.imagesearch.imagesearchman;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Scroll listener for staggered grid managers that asks for more data
 * when the end of the list comes near.
 */
public abstract class EndlessScrollListenerForRecyclerView extends RecyclerView.OnScrollListener {
	// True if we are still waiting for the last set of data to load.
	public boolean loading = false;
	// The total number of items in the dataset after the last load
	public int previousTotalItemCount = 0;

	public final StaggeredGridLayoutManager gridLayoutManager;

	public EndlessScrollListenerForRecyclerView(StaggeredGridLayoutManager staggeredGridLayoutManager) {
		this.gridLayoutManager = staggeredGridLayoutManager;
	}

	// Determine the first visible position based on the spans of the layout manager
	// and check if we need to load more once the threshold is hit.
	@Override
	public void onScrolled(RecyclerView view, int dx, int dy) {
		int totalItemCount = gridLayoutManager.getItemCount();
		int visibleItemCount = gridLayoutManager.getChildCount();

		//===================== Start ================================

		/**
		 * Same as StaggeredGridLayoutManager.findFirstVisibleItemPositions()
		 */
		int[] outpositions = gridLayoutManager.findFirstVisibleItemPositions(null);

		//===================== End ================================

		int lowestFirstPosition; // first visible position of the first span
		// Only the first span's first visible position is used for the check.
		lowestFirstPosition = outpositions[0];

		// If the dataset count has grown while loading, the last load has finished.
		if (loading) {
			// A load counts as finished only when the item count grows; if a load adds nothing,
			// loading stays true and no further load is asked for.
			if (totalItemCount > previousTotalItemCount) {
				loading = false;
				previousTotalItemCount = totalItemCount;
			}
		}

		// If it isn’t currently loading, we check to see if we have come within
		// 30 items of the end and need to reload more data.
		// If we do need to reload some more data, we execute onLoadMore to fetch the data.
		if (!loading && (totalItemCount - 30) <= (lowestFirstPosition + visibleItemCount)) {
			// While the first span's first visible position is 0, no load is requested.
			if (lowestFirstPosition != 0) {
				loading = true;
				onLoadMore();
			}
		}
	}

	/**
	 * Implementations fetch the next page; loading stays true until the item count grows.
	 */
	public abstract void onLoadMore();
}
