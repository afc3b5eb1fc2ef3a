package com.dorveria.imagesearch.imagesearchman.screen;

import android.os.Bundle;
import android.os.Parcelable;

import com.dorveria.imagesearch.R;
import com.dorveria.imagesearch.imagesearchman.search.SearchOption;

import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Navigation action that carries one SearchOption, stored under the key "searchOption".
 * getArguments writes the Bundle under that same key, so receivers must read it.
 */
public class SearchByImageScreenFragmentDirections$NavigateToSearch implements NavDirections {
    public final HashMap arguments;

    public SearchByImageScreenFragmentDirections$NavigateToSearch(SearchOption searchOption,
            SearchByImageScreenFragmentDirections$1 ignored) {
        this.arguments = new HashMap();
        // Rejected here, so an instance built through this constructor never bundles a null
        // option.
        if (searchOption == null) {
            throw new IllegalArgumentException("Argument \"searchOption\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("searchOption", searchOption);
    }

    @Override // androidx.navigation.NavDirections
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        if (this.arguments.containsKey("searchOption")) {
            SearchOption searchOption = (SearchOption) this.arguments.get("searchOption");
            // Parcelable is tried first. A null value also takes this branch, because casting null
            // always succeeds.
            if (Parcelable.class.isAssignableFrom(SearchOption.class) || searchOption == null) {
                __result.putParcelable("searchOption", Parcelable.class.cast(searchOption));
            } else if (Serializable.class.isAssignableFrom(SearchOption.class)) {
                __result.putSerializable("searchOption", Serializable.class.cast(searchOption));
            } else {
                throw new UnsupportedOperationException(SearchOption.class.getName() +
                        " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    public SearchOption getSearchOption() {
        return (SearchOption) this.arguments.get("searchOption");
    }

    @Override // androidx.navigation.NavDirections
    public int getActionId() {
        return R.id.navigate_to_search;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || SearchByImageScreenFragmentDirections$NavigateToSearch.class != object.getClass()) {
            return false;
        }
        SearchByImageScreenFragmentDirections$NavigateToSearch that = (SearchByImageScreenFragmentDirections$NavigateToSearch) object;
        // The arguments map is public and mutable, so one side may lack the key. An absent key
        // never equals a key holding null.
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
        int i = 0;
        // The result is (optionHash + 31) * 31 + actionId, with a null option counting as 0. For
        // example, optionHash 5 and actionId 7 give 36 * 31 + 7 = 1123. Overflow wraps silently.
        if (getSearchOption() != null) {
            i = getSearchOption().hashCode();
        }
        return ((i + 31) * 31) + getActionId();
    }

    @Override
    public String toString() {
        return "NavigateToSearch(actionId=" + R.id.navigate_to_search + "){searchOption=" + getSearchOption() + "}";
    }
}
