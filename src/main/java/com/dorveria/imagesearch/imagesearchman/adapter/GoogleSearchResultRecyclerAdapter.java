/*
 * Feeds a grid of search results with an optional loading footer after the last result. dataList
 * supplies the image rows. When loadingMore is set, one extra row of type 2 is counted at position
 * dataList.size() and bound as a progress view whose look depends on showError. Callers toggle the
 * footer with showLoadingMore and hideLoadingMore, flag a failed load with onError, and replace
 * the data with setList.
 */
package com.dorveria.imagesearch.imagesearchman.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorveria.imagesearch.R;
import com.dorveria.imagesearch.imagesearchman.viewholder.ImageViewHolder;
import com.dorveria.imagesearch.imagesearchman.viewholder.ProgressViewHolder;
import com.dorveria.imagesearch.imagesearchman.api.GoogleSearchResult;
import com.dorveria.imagesearch.imagesearchman.search.SearchOption;

import com.dorveria.imagesearch.imagesearchman.util.SearchUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

public class GoogleSearchResultRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public RequestManager mGlide;
    public LayoutInflater mInflater;
    /**
     * Passed to every ImageViewHolder bind; it stays null until setSearchOption is called.
     */
    public SearchOption searchOption;

    /**
     * setList swaps in the caller's list itself rather than a copy.
     */
    public ArrayList<GoogleSearchResult> dataList = new ArrayList<>();

    public boolean showError = false;
    public boolean loadingMore = false;

    public GoogleSearchResultRecyclerAdapter(Context context) {
        mGlide = Glide.with(context);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        if (loadingMore) {
            return dataList.size() + 1;
        }
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns type 2 only for the slot just past the last result while loading. For example, 5
        // results with loadingMore set give 6 rows, and position 5 is the footer.
        return dataList.size() == position && loadingMore ? 2 : 1;
    }

    public void showLoadingMore() {
        if (!loadingMore) {
            loadingMore = true;
            // With the flag now set, getItemCount() - 1 equals dataList.size(), which is the
            // footer's new position.
            notifyItemInserted(getItemCount() - 1);
        }
    }

        public void hideLoadingMore() {
        if (loadingMore) {
            loadingMore = false;
            // With the flag now cleared, getItemCount() equals dataList.size(), which is where the
            // footer was.
            final int count = getItemCount();
            notifyItemRemoved(count);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).bind(showError);
        } else
            ((ImageViewHolder) holder).bind(mGlide, dataList, position, searchOption);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View view = mInflater.inflate(R.layout.progress_item, parent, false);
            return new ProgressViewHolder(view);
        }
        return new ImageViewHolder(parent);
    }

        /**
         * Marks the last row, normally the footer, as changed so that its ProgressViewHolder
         * rebinds with showError set to true.
         */
        public void onError() {
        showError = true;
        notifyItemChanged(getItemCount() - 1, null);
    }

    public void setList(ArrayList<GoogleSearchResult> response) {
        SearchUtils.checkNotNull(response);
        dataList = response;
        // Rebinds every row after the list is swapped, since no finer change information is known.
        notifyDataSetChanged();
    }

    public void setSearchOption(SearchOption searchOption) {
        this.searchOption = searchOption;
    }

}
