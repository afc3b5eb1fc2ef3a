package com.dorveria.imagesearch.imagesearchman;

/**
 * The item listener of a search option dialog's rows: it carries the dialog, through which
 * myAdapter.selectOption reaches the SearchOptionScreenFragment that showed it and dismisses it.
 */
public class SearchOptionDialogListener implements myAdapter.OnItemClickListener {
	public final SearchOptionDialogFragment fragment;

	public SearchOptionDialogListener(SearchOptionDialogFragment fragment) {
		this.fragment = fragment;
	}
}
