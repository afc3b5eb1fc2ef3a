/*
 * Lists the time-range filters, each with an id equal to its position, a label resource and, for
 * the four limited ranges, a qdr: token ending in one letter.
 */
package com.dorveria.imagesearch.imagesearchman.search;

import android.content.Context;

import com.dorveria.imagesearch.R;

public enum SearchTime {
	ANY_TIME(0, R.string.any_time, ""),
	PAST_24_HOURS(1, R.string.past_24_hours, "qdr:d"),
	PAST_WEEK(2, R.string.past_week, "qdr:w"),
	PAST_MONTH(3, R.string.past_month, "qdr:m"),
	PAST_YEAR(4, R.string.past_year, "qdr:y");

	public final int id;
	public int stringId;
	public final String param;

	SearchTime(int id, int stringId, String param) {
		this.id = id;
		this.stringId = stringId;
		this.param = param;
	}

	public String getText(Context context) {
		return context.getString(stringId);
	}
}
