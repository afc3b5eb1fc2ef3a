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

public class TopScreenFragmentDirections$NavigateToSearchOption implements NavDirections {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public TopScreenFragmentDirections$NavigateToSearchOption(@NonNull SearchOption searchOption, TopScreenFragmentDirections$1 marker) {
        // Rejects null at runtime, since the annotation alone does not. Every instance built here
        // carries an option.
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
            // Chosen by SearchOption's class, so every call takes the same branch. Only a null
            // value forces putParcelable.
            if (Parcelable.class.isAssignableFrom(SearchOption.class) || searchOption == null) {
                __result.putParcelable("searchOption", Parcelable.class.cast(searchOption));
            } else if (Serializable.class.isAssignableFrom(SearchOption.class)) {
                __result.putSerializable("searchOption", Serializable.class.cast(searchOption));
            } else {
                // Reached only if SearchOption is neither Parcelable nor Serializable.
                throw new UnsupportedOperationException(SearchOption.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
        return R.id.navigate_to_search_option;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public SearchOption getSearchOption() {
        // Null only if the key is absent from the public map, since the constructor always sets
        // it.
        return (SearchOption) arguments.get("searchOption");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || TopScreenFragmentDirections$NavigateToSearchOption.class != object.getClass()) {
            return false;
        }
        TopScreenFragmentDirections$NavigateToSearchOption that = (TopScreenFragmentDirections$NavigateToSearchOption) object;
        // Key presence is checked before the values, so a missing key and a stored null are not
        // equal.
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
        // With option hash h the result is 961 + 31·h + the action id, so it agrees with equals
        // for the fixed action of this class.
        result = 31 * result + (getSearchOption() != null ? getSearchOption().hashCode() : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        return "NavigateToSearchOption(actionId=" + getActionId() + "){"
                + "searchOption=" + getSearchOption()
                + "}";
    }
}
