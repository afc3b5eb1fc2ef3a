/*
 * Gives Gson the full ArrayList<String> type, which erasure hides from a plain class literal.
 */
package com.dorveria.imagesearch.imagesearchman;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class StringListTypeToken extends TypeToken<ArrayList<String>> {
}
