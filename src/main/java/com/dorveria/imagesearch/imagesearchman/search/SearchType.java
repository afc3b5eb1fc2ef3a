/*
 * Lists the image-type filters, each with an id equal to its position, a label resource and, for
 * the five limited types, an itp: token. All three fields are final, and getText returns the label
 * through a Context.
 */
package com.dorveria.imagesearch.imagesearchman.search;

import android.content.Context;

import com.dorveria.imagesearch.R;

public enum SearchType {
	ANY_TYPE(0, R.string.any_type, ""),
	FACE(1, R.string.face, "itp:face"),
	PHOTO(2, R.string.photo, "itp:photo"),
	CLIP_ART(3, R.string.clip_art, "itp:clipart"),
	LINE_DRAWING(4, R.string.line_drawing, "itp:lineart"),
	ANIMATED(5, R.string.animated, "itp:animated");

	public final int id;
	public final int stringId;
	public final String param;

	SearchType(int id, int stringId, String param) {
		this.id = id;
		this.stringId = stringId;
		this.param = param;
	}

	public String getText(Context context) {
		return context.getString(stringId);
	}
}
