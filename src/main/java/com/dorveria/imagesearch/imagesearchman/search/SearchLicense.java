/*
 * Defines the license filters for a search, each with an id equal to its declaration position, a
 * label resource and a param token. SearchOption carries the chosen one in its license field.
 */
package com.dorveria.imagesearch.imagesearchman.search;

import android.content.Context;

import com.dorveria.imagesearch.R;

public enum SearchLicense {
	NOT_FILTERED_BY_LICENSE(0, R.string.not_filtered_by_license, ""),
	LABELED_FOR_REUSE_WITH_MODIFICATION(1, R.string.labeled_for_reuse_with_modification, "sur:fmc"),
	LABELED_FOR_REUSE(2, R.string.labeled_for_reuse, "sur:fc"),
	LABELED_FOR_NONCOMMERCIAL_REUSE_WITH_MODIFICATION(3, R.string.labeled_for_noncommercial_reuse_with_modification, "sur:fm"),
	LABELED_FOR_NONCOMMERCIAL_REUSE(4, R.string.labeled_for_noncommercial_reuse, "sur:f");

	public final int id;
	public int stringId;
	public String param;

	SearchLicense(int id, int stringId, String param) {
		this.id = id;
		this.stringId = stringId;
		this.param = param;
	}

	/**
	 * The label comes from the Context's resources, so it changes with the device language.
	 */
	public String getText(Context context) {
		return context.getString(stringId);
	}
}
