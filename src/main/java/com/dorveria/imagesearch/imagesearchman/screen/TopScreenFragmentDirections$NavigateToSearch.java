package com.dorveria.imagesearch.imagesearchman.screen;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.dorveria.imagesearch.R;
import com.dorveria.imagesearch.imagesearchman.search.SearchOption;

import java.io.Serializable;
import java.util.HashMap;

public class TopScreenFragmentDirections$NavigateToSearch implements NavDirections {
    /**
     * The map keys are the Bundle keys that getArguments writes.
     */
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public TopScreenFragmentDirections$NavigateToSearch(@NonNull SearchOption searchOption, TopScreenFragmentDirections$1 marker) {
        // @NonNull is only an annotation, so null is rejected at runtime here. Because of that,
        // the constructor always stores a value.
        if (searchOption == null) {
            throw new IllegalArgumentException("Argument \"searchOption\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("searchOption", searchOption);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("searchOption")) {
            SearchOption searchOption = (SearchOption) arguments.get("searchOption");
            // The test is on the class, not the instance, so the same branch is taken for every
            // SearchOption. A null value goes through putParcelable.
            if (Parcelable.class.isAssignableFrom(SearchOption.class) || searchOption == null) {
                __result.putParcelable("searchOption", Parcelable.class.cast(searchOption));
            } else if (Serializable.class.isAssignableFrom(SearchOption.class)) {
                __result.putSerializable("searchOption", Serializable.class.cast(searchOption));
            } else {
                // Thrown only if SearchOption implements neither Parcelable nor Serializable.
                throw new UnsupportedOperationException(SearchOption.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
        return R.id.navigate_to_search;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public SearchOption getSearchOption() {
        return (SearchOption) arguments.get("searchOption");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || TopScreenFragmentDirections$NavigateToSearch.class != object.getClass()) {
            return false;
        }
        TopScreenFragmentDirections$NavigateToSearch that = (TopScreenFragmentDirections$NavigateToSearch) object;
        // Two directions are equal only if both have or both lack the key and the stored options
        // are equal or both null.
        if (arguments.containsKey("searchOption") != that.arguments.containsKey("searchOption")) {
            return false;
        }
        if (getSearchOption() != null ? !getSearchOption().equals(that.getSearchOption()) : that.getSearchOption() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // With option hash h, the result is 961 + 31·h + the action id. That keeps equal objects'
        // hashes equal, because the action id is fixed for this class.
        result = 31 * result + (getSearchOption() != null ? getSearchOption().hashCode() : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        return "NavigateToSearch(actionId=" + getActionId() + "){"
                + "searchOption=" + getSearchOption()
                + "}";
    }
}
