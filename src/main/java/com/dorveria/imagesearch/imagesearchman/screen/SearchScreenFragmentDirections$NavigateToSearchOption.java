/*
 * Describes the navigation action to the search option screen. getActionId names the action, and
 * getArguments packs the one required argument, searchOption, into a new Bundle each time it is
 * called. The constructor rejects a null option and does not read its marker parameter.
 * SearchScreenFragment builds an instance in its options-menu click handler and hands it to
 * SearchUtils.navigate.
 */
package com.dorveria.imagesearch.imagesearchman.screen;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.dorveria.imagesearch.R;
import com.dorveria.imagesearch.imagesearchman.search.SearchOption;

import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

public class SearchScreenFragmentDirections$NavigateToSearchOption implements NavDirections {
        public final HashMap arguments = new HashMap();

        public SearchScreenFragmentDirections$NavigateToSearchOption(@NonNull SearchOption searchOption,
                SearchScreenFragmentDirectionsMarker marker) {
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
                // Parcelable takes priority when SearchOption implements both interfaces;
                // Serializable is the fallback.
                if (Parcelable.class.isAssignableFrom(SearchOption.class) || searchOption == null) {
                    __result.putParcelable("searchOption", Parcelable.class.cast(searchOption));
                } else if (Serializable.class.isAssignableFrom(SearchOption.class)) {
                    __result.putSerializable("searchOption", Serializable.class.cast(searchOption));
                } else {
                    throw new UnsupportedOperationException(SearchOption.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // Resource id of the navigation action; it also takes part in equals and hashCode.
            return R.id.navigate_to_search_option;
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
            SearchScreenFragmentDirections$NavigateToSearchOption that = (SearchScreenFragmentDirections$NavigateToSearchOption) object;
            if (arguments.containsKey("searchOption") != that.arguments.containsKey("searchOption")) {
                return false;
            }
            if (getSearchOption() != null ? !getSearchOption().equals(that.getSearchOption()) : that.getSearchOption() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getSearchOption() != null ? getSearchOption().hashCode() : 0);
            // With an option hash h and action id a, the result is 31 * (31 + h) + a.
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
