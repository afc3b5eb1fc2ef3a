/*
 * Describes the navigate_to_search_with_clearing_backstack navigation action together with its one
 * required SearchOption argument. The constructor rejects null and stores the option in a map.
 * getArguments turns that entry into a Bundle, using putParcelable or putSerializable depending on
 * what SearchOption implements, and getActionId names the action. equals, hashCode and toString
 * depend on the stored option, and hashCode also depends on the action id.
 */
package com.dorveria.imagesearch.imagesearchman.screen;

import android.os.Bundle;
import android.os.Parcelable;

import com.dorveria.imagesearch.R;
import com.dorveria.imagesearch.imagesearchman.search.SearchOption;

import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

public class SearchOptionScreenFragmentDirections$NavigateToSearchWithClearingBackstack implements NavDirections {
    /**
     * Always holds a non-null "searchOption" after construction, unless outside code changes the
     * public map.
     */
    public final HashMap arguments;

    /**
     * The second parameter is never read; the caller in the screen fragment passes null.
     */
    public SearchOptionScreenFragmentDirections$NavigateToSearchWithClearingBackstack(SearchOption searchOption,
            SearchOptionScreenFragmentDirections$1 ignored) {
        this.arguments = new HashMap();
        if (searchOption == null) {
            throw new IllegalArgumentException("Argument \"searchOption\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("searchOption", searchOption);
    }

    @Override // androidx.navigation.NavDirections
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        // If the key is absent, the resulting Bundle is empty.
        if (this.arguments.containsKey("searchOption")) {
            SearchOption searchOption = (SearchOption) this.arguments.get("searchOption");
            // Parcelable is checked first. A null value also goes through putParcelable, because
            // casting null succeeds.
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
        return R.id.navigate_to_search_with_clearing_backstack;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null
                || SearchOptionScreenFragmentDirections$NavigateToSearchWithClearingBackstack.class != object.getClass()) {
            return false;
        }
        SearchOptionScreenFragmentDirections$NavigateToSearchWithClearingBackstack that = (SearchOptionScreenFragmentDirections$NavigateToSearchWithClearingBackstack) object;
        // Key presence must match before the values are compared.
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
        int optionHash = 0;
        if (getSearchOption() != null) {
            optionHash = getSearchOption().hashCode();
        }
        // Example: an option hash of 5 gives (5 + 31) * 31 = 1116, and the action id is added to
        // that. An absent option counts as 0.
        return ((optionHash + 31) * 31) + getActionId();
    }

    @Override
    public String toString() {
        return "NavigateToSearchWithClearingBackstack(actionId="
                + R.id.navigate_to_search_with_clearing_backstack + "){searchOption=" + getSearchOption() + "}";
    }
}
