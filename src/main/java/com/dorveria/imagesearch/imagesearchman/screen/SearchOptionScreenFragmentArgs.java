/*
 * Holds the "searchOption" navigation argument in a raw map and gives value equality, hashing and
 * a text form based on that one entry.
 */
package com.dorveria.imagesearch.imagesearchman.screen;

import com.dorveria.imagesearch.imagesearchman.search.SearchOption;

import java.util.HashMap;

public class SearchOptionScreenFragmentArgs {
    /**
     * Public and mutable; getSearchOption returns null when the "searchOption" key is absent.
     */
    public final HashMap arguments = new HashMap();

    public SearchOption getSearchOption() {
        return (SearchOption) this.arguments.get("searchOption");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || SearchOptionScreenFragmentArgs.class != object.getClass()) {
            return false;
        }
        SearchOptionScreenFragmentArgs that = (SearchOptionScreenFragmentArgs) object;
        // Two instances differ if only one contains the key, even when both would return null.
        if (this.arguments.containsKey("searchOption") != that.arguments.containsKey("searchOption")) {
            return false;
        }
        if (getSearchOption() != null) {
            if (!getSearchOption().equals(that.getSearchOption())) {
                return false;
            }
        } else if (that.getSearchOption() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // An absent or null option hashes to 31; otherwise the result is the option's hash plus
        // 31.
        return (getSearchOption() != null ? getSearchOption().hashCode() : 0) + 31;
    }

    @Override
    public String toString() {
        return "SearchOptionScreenFragmentArgs{searchOption=" + getSearchOption() + "}";
    }
}
