/*
 * Lists the color filters a search can use. Each constant pairs an id equal to its declaration
 * position, a string resource for its label, and a param token written as key:value pairs joined
 * by commas. getText turns the resource into display text through a Context.
 */
package com.dorveria.imagesearch.imagesearchman.search;

import android.content.Context;

import com.dorveria.imagesearch.R;

public enum SearchColor {
	ANY_COLOR(0, R.string.any_color, ""),
	FULL_COLOR(1, R.string.full_color, "ic:color"),
	BLACK_AND_WHITE(2, R.string.black_and_white, "ic:gray"),
	TRANSPARENT(3, R.string.transparent, "ic:trans"),
	RED(4, R.string.red, "ic:specific,isc:red"),
	ORANGE(5, R.string.orange, "ic:specific,isc:orange"),
	YELLOW(6, R.string.yellow, "ic:specific,isc:yellow"),
	GREEN(7, R.string.green, "ic:specific,isc:green"),
	TEAL(8, R.string.teal, "ic:specific,isc:teal"),
	BLUE(9, R.string.blue, "ic:specific,isc:blue"),
	PURPLE(10, R.string.purple, "ic:specific,isc:purple"),
	PINK(11, R.string.pink, "ic:specific,isc:pink"),
	WHITE(12, R.string.white, "ic:specific,isc:white"),
	GRAY(13, R.string.gray, "ic:specific,isc:gray"),
	BLACK(14, R.string.black, "ic:specific,isc:black"),
	BROWN(15, R.string.brown, "ic:specific,isc:brown");

	public int id;
	public int stringId;
	public String param;

	SearchColor(int id, int stringId, String param) {
		this.id = id;
		this.stringId = stringId;
		this.param = param;
	}

	/**
	 * Needs a Context whose resources define stringId, and the label follows that Context's
	 * locale.
	 */
	public String getText(Context context) {
		return context.getString(stringId);
	}
}
