/*
 * Holds one search's filters and text as a Serializable value so it can travel in a Bundle;
 * SecondFragment reads it from the "search_option" argument.
 */
package com.dorveria.imagesearch.imagesearchman.search;

import android.content.Context;

import java.io.Serializable;
import java.util.Locale;

public class SearchOption implements Serializable {
	public SearchType type = SearchType.ANY_TYPE;
	public SearchColor color = SearchColor.ANY_COLOR;
	public SearchSize size = SearchSize.ANY_SIZE;
	public SearchTime time = SearchTime.ANY_TIME;
	public SearchLicense license = SearchLicense.NOT_FILTERED_BY_LICENSE;
	public String query = "";
	public String img = "";
	public String title = "";
	public Locale locale = Locale.JAPANESE;

	public SearchOption(Context context) {
		// Replaces the JAPANESE field default, so every instance built through this constructor
		// starts with the Context's locale.
		locale = context.getResources().getConfiguration().locale;
	}

	@Override
	public String toString() {
		// title is left out of this text.
		return "Query: " + query
				+ " SearchType: " + type.name()
				+ " SearchColor: " + color.name()
				+ " SearchSize: " + size.name()
				+ " SearchTimer: " + time.name()
				+ " SearchLicense: " + license.name()
				+ " Simg: " + img
				+ " Locale: " + locale.toString();
	}
}
