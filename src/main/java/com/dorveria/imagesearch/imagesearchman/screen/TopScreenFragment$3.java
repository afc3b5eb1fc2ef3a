package com.dorveria.imagesearch.imagesearchman.screen;

import com.dorveria.imagesearch.imagesearchman.adapter.HistoryRecyclerViewAdapter;

/**
 * The history list's click listener: HistoryRecyclerViewAdapter reads the top screen from it to
 * search a tapped word again.
 */
public class TopScreenFragment$3 implements HistoryRecyclerViewAdapter.OnItemClickListener {
    public final TopScreenFragment this$0;

    public TopScreenFragment$3(TopScreenFragment fragment) {
        this.this$0 = fragment;
    }
}
