/*
 * Holds the top screen's outgoing navigation actions as NavDirections values. Each nested class
 * fills its public map with a single argument when built. getArguments copies that map into the
 * Bundle the NavController passes to the destination, and getActionId names the graph action.
 * equals and hashCode go by class and argument. Both SearchOption actions refuse null, while the
 * search-by-image action accepts a null Uri and still records the key.
 */
package com.dorveria.imagesearch.imagesearchman.screen;

import android.net.Uri;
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

/**
 * The top screen's actions, with a static factory for the one MainActivity starts.
 */
public class TopScreenFragmentDirections {
    /**
     * Private, so the class is never instantiated and serves only as a namespace.
     */
    private TopScreenFragmentDirections() {
    }

    @NonNull
    public static NavigateToSearchOption navigateToSearchOption(@NonNull SearchOption searchOption) {
        // A null option makes the constructor throw IllegalArgumentException here, at build time
        // rather than at navigation time.
        return new NavigateToSearchOption(searchOption, null);
    }

    public static class NavigateToSearch implements NavDirections {
        /**
         * Created with the instance; the constructor adds the single "searchOption" entry, which
         * every other member reads back.
         */
        public final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public NavigateToSearch(@NonNull SearchOption searchOption, TopScreenFragmentDirections$1 marker) {
            // The null check keeps a null option out of the map, so it can reach the Bundle only
            // through a later put into the public map.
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
                // A null or Parcelable option goes in with putParcelable and a Serializable one
                // with putSerializable. A type that is neither fails here, when the NavController
                // asks for the arguments.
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
        @IdRes
        public int getActionId() {
            // The graph action this value leads along; the same id as the search-by-image screen's
            // NavigateToSearch.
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
            // The class must match exactly, not through instanceof.
            if (object == null || NavigateToSearch.class != object.getClass()) {
                return false;
            }
            NavigateToSearch that = (NavigateToSearch) object;
            // Keeps a missing key apart from a null value, which the getter cannot tell apart.
            if (arguments.containsKey("searchOption") != that.arguments.containsKey("searchOption")) {
                return false;
            }
            // Null-safe: two null options are equal, and a null and a non-null never are.
            if (getSearchOption() != null ? !getSearchOption().equals(that.getSearchOption()) : that.getSearchOption() != null) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Starts at 1, folds in the option's hash h, then the action id, giving 961 + 31 * h +
            // actionId, the same value the search-by-image screen's classes compute.
            int result = 1;
            result = 31 * result + (getSearchOption() != null ? getSearchOption().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Reads the id through getActionId, so the text always shows the id this object
            // navigates by.
            return "NavigateToSearch(actionId=" + getActionId() + "){"
                    + "searchOption=" + getSearchOption()
                    + "}";
        }
    }

    public static class NavigateToSearchByImage implements NavDirections {
        public final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public NavigateToSearchByImage(@Nullable Uri intentUri, TopScreenFragmentDirections$1 marker) {
            // Stored even when null, so the map always has intent_uri and getArguments always
            // writes it.
            this.arguments.put("intent_uri", intentUri);
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("intent_uri")) {
                Uri intentUri = (Uri) arguments.get("intent_uri");
                // Uri implements Parcelable, so a Uri or null goes in through putParcelable.
                if (Parcelable.class.isAssignableFrom(Uri.class) || intentUri == null) {
                    __result.putParcelable("intent_uri", Parcelable.class.cast(intentUri));
                } else if (Serializable.class.isAssignableFrom(Uri.class)) {
                    __result.putSerializable("intent_uri", Serializable.class.cast(intentUri));
                } else {
                    throw new UnsupportedOperationException(Uri.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __result;
        }

        @Override
        @IdRes
        public int getActionId() {
            // The graph action to the search-by-image destination.
            return R.id.navigate_to_search_by_image;
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public Uri getIntentUri() {
            return (Uri) arguments.get("intent_uri");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || NavigateToSearchByImage.class != object.getClass()) {
                return false;
            }
            NavigateToSearchByImage that = (NavigateToSearchByImage) object;
            // The presence of the key is compared first; the constructor always adds it, so two
            // constructed values pass this check.
            if (arguments.containsKey("intent_uri") != that.arguments.containsKey("intent_uri")) {
                return false;
            }
            // Compared through Uri.equals when non-null; otherwise both must be null.
            if (getIntentUri() != null ? !getIntentUri().equals(that.getIntentUri()) : that.getIntentUri() != null) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // A null Uri contributes 0: 31 * 1 = 31, then 31 * 31 + actionId = 961 + actionId.
            result = 31 * result + (getIntentUri() != null ? getIntentUri().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "NavigateToSearchByImage(actionId=" + getActionId() + "){"
                    + "intentUri=" + getIntentUri()
                    + "}";
        }
    }

    public static class NavigateToSearchOption implements NavDirections {
        public final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public NavigateToSearchOption(@NonNull SearchOption searchOption, TopScreenFragmentDirections$1 marker) {
            // Refused up front, so the factory navigateToSearchOption never returns an action
            // without an option.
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
                // The same Bundle rule as NavigateToSearch: Parcelable or null goes in with
                // putParcelable, Serializable with putSerializable, and anything else throws.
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
        @IdRes
        public int getActionId() {
            // Differs from the other two actions only in this id, which sends navigation to the
            // search option destination.
            return R.id.navigate_to_search_option;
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
            // The class must match exactly, so a NavigateToSearch with the same option never
            // equals this one.
            if (object == null || NavigateToSearchOption.class != object.getClass()) {
                return false;
            }
            NavigateToSearchOption that = (NavigateToSearchOption) object;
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
            // With the same option, the hash differs from NavigateToSearch's only through the
            // action id added last.
            result = 31 * result + (getSearchOption() != null ? getSearchOption().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Prints the action id and the option's own toString.
            return "NavigateToSearchOption(actionId=" + getActionId() + "){"
                    + "searchOption=" + getSearchOption()
                    + "}";
        }
    }
}
