/*
 * Reads the required searchOption argument from a Bundle and keeps it in a map, with typed access
 * through getSearchOption. fromBundle throws IllegalArgumentException when the key is missing or
 * maps to null, so an instance built by it holds a non-null option. equals and hashCode compare
 * only that option. SearchScreenFragment reads both its navigation arguments and its saved
 * instance state through this class.
 */
package com.dorveria.imagesearch.imagesearchman.screen;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.dorveria.imagesearch.imagesearchman.search.SearchOption;

import java.io.Serializable;

public class SearchScreenFragmentArgs {
    public final java.util.HashMap arguments = new java.util.HashMap();

    @NonNull
    public static SearchScreenFragmentArgs fromBundle(@NonNull Bundle bundle) {
        SearchScreenFragmentArgs __result = new SearchScreenFragmentArgs();
        // Gives the bundle the class loader it needs to rebuild the SearchOption object it holds.
        bundle.setClassLoader(SearchScreenFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("searchOption")) {
            // Checked before the read, because a bundle can only carry a SearchOption that is
            // Parcelable or Serializable.
            if (!Parcelable.class.isAssignableFrom(SearchOption.class) &&
                    !Serializable.class.isAssignableFrom(SearchOption.class)) {
                throw new UnsupportedOperationException(SearchOption.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            SearchOption searchOption;
            searchOption = (SearchOption) bundle.get("searchOption");
            if (searchOption == null) {
                throw new IllegalArgumentException("Argument \"searchOption\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("searchOption", searchOption);
        } else {
            throw new IllegalArgumentException("Required argument \"searchOption\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SearchOption getSearchOption() {
        return (SearchOption) arguments.get("searchOption");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        SearchScreenFragmentArgs that = (SearchScreenFragmentArgs) object;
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
        // The single field's hash is folded into 1: 31 + the option's hash, or 31 when it is null.
        result = 31 * result + (getSearchOption() != null ? getSearchOption().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SearchScreenFragmentArgs{"
                + "searchOption=" + getSearchOption()
                + "}";
    }
}
