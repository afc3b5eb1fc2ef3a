/*
 * Holds the navigation actions that leave the search-by-image screen, as NavDirections values.
 * Each nested class keeps its one argument in a public map. getArguments copies that map into the
 * Bundle the NavController hands to the destination, and getActionId names the graph action to
 * follow. Two of the classes carry a SearchOption and refuse null when built; the third carries an
 * intent Uri that may be null. Callers build one, for example through the static factory, and pass
 * it to SearchUtils.navigate, which runs it only from the expected current destination.
 */
package com.dorveria.imagesearch.imagesearchman.screen;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.dorveria.imagesearch.R;
import com.dorveria.imagesearch.imagesearchman.search.SearchOption;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The search-by-image screen's actions, with a static factory for the one MainActivity starts.
 */
public class SearchByImageScreenFragmentDirections {
    /**
     * Private, so the class is never instantiated; it only groups the factory and the nested
     * action types.
     */
    private SearchByImageScreenFragmentDirections() {
    }

    @NonNull
    public static NavigateToSearchByImage navigateToSearchByImage(@Nullable Uri intentUri) {
        // A null Uri is stored as it is, so the action's map still holds the key intent_uri, with
        // null as its value.
        return new NavigateToSearchByImage(intentUri, null);
    }

    public static class NavigateToSearch implements NavDirections {
        /**
         * Keyed by argument name. getArguments, the getter, equals and hashCode all read the value
         * back under "searchOption", so a key renamed in one place must be renamed in all of them.
         */
        public final HashMap arguments;

        public NavigateToSearch(SearchOption searchOption,
                SearchByImageScreenFragmentDirections$1 ignored) {
            this.arguments = new HashMap();
            // Null is refused before the put, so through this constructor the map always holds a
            // non-null option.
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
                // Chooses how the option enters the Bundle. It goes in as a Parcelable when
                // SearchOption implements Parcelable or the value is null, and as a Serializable
                // otherwise. A type that is neither throws UnsupportedOperationException when the
                // arguments are read, not when the action is built.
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
            // The graph action the NavController follows. equals does not compare it, because two
            // objects of the same class always return the same id.
            return R.id.navigate_to_search;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // The class must match exactly, not through instanceof, so a subclass instance never
            // equals this one.
            if (object == null || NavigateToSearch.class != object.getClass()) {
                return false;
            }
            NavigateToSearch that = (NavigateToSearch) object;
            // Tells a map that lacks the key apart from one holding null under it, since
            // getSearchOption returns null in both cases.
            if (this.arguments.containsKey("searchOption") != that.arguments.containsKey("searchOption")) {
                return false;
            }
            // A null-safe comparison: two null options are equal, and a null and a non-null option
            // never are.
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
            // Equals 961 + 31 * h + actionId, where h is the option's hash. With no option, h is
            // 0, giving 961 + actionId, so actions with equal options still hash apart by their
            // action id.
            return ((optionHash + 31) * 31) + getActionId();
        }

        @Override
        public String toString() {
            return "NavigateToSearch(actionId=" + R.id.navigate_to_search + "){searchOption=" + getSearchOption() + "}";
        }
    }

    public static class NavigateToSearchByImage implements NavDirections {
        public final HashMap arguments;

        public NavigateToSearchByImage(Uri intentUri,
                SearchByImageScreenFragmentDirections$1 ignored) {
            this.arguments = new HashMap();
            // Put even when null: for navigateToSearchByImage(null) the map is {intent_uri=null},
            // and getArguments then writes intent_uri with a null value.
            this.arguments.put("intent_uri", intentUri);
        }

        @Override // androidx.navigation.NavDirections
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("intent_uri")) {
                Uri intentUri = (Uri) this.arguments.get("intent_uri");
                // Uri implements Parcelable, so the Uri, null included, goes in through
                // putParcelable.
                if (Parcelable.class.isAssignableFrom(Uri.class) || intentUri == null) {
                    __result.putParcelable("intent_uri", Parcelable.class.cast(intentUri));
                } else if (Serializable.class.isAssignableFrom(Uri.class)) {
                    __result.putSerializable("intent_uri", Serializable.class.cast(intentUri));
                } else {
                    throw new UnsupportedOperationException(Uri.class.getName() +
                            " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __result;
        }

        public Uri getIntentUri() {
            return (Uri) this.arguments.get("intent_uri");
        }

        @Override // androidx.navigation.NavDirections
        public int getActionId() {
            // The graph action for the search-by-image destination, which the NavController looks
            // up when this action is navigated.
            return R.id.navigate_to_search_by_image;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // The class must match exactly, as in NavigateToSearch.
            if (object == null || NavigateToSearchByImage.class != object.getClass()) {
                return false;
            }
            NavigateToSearchByImage that = (NavigateToSearchByImage) object;
            // A missing key and a null value are not the same state here, though getIntentUri
            // returns null for both.
            if (this.arguments.containsKey("intent_uri") != that.arguments.containsKey("intent_uri")) {
                return false;
            }
            // Compared through Uri.equals when non-null; otherwise both sides must hold null.
            if (getIntentUri() != null) {
                if (!getIntentUri().equals(that.getIntentUri())) {
                    return false;
                }
            } else if (that.getIntentUri() != null) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int uriHash = 0;
            if (getIntentUri() != null) {
                uriHash = getIntentUri().hashCode();
            }
            // The same formula as NavigateToSearch: a null Uri gives 961 + actionId.
            return ((uriHash + 31) * 31) + getActionId();
        }

        @Override
        public String toString() {
            return "NavigateToSearchByImage(actionId=" + R.id.navigate_to_search_by_image + "){intentUri=" + getIntentUri() + "}";
        }
    }

    public static class NavigateToSearchWithClearingBackstack implements NavDirections {
        public final HashMap arguments;

        public NavigateToSearchWithClearingBackstack(SearchOption searchOption,
                SearchByImageScreenFragmentDirections$1 ignored) {
            this.arguments = new HashMap();
            // Null is refused here as in NavigateToSearch, so the stored option is non-null unless
            // the public map is changed later.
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
                // The same Bundle rule as NavigateToSearch: a Parcelable or null option goes in
                // with putParcelable, a Serializable one with putSerializable, and any other type
                // throws.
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
            // The only value that differs from NavigateToSearch: both carry the same argument but
            // follow different graph actions.
            return R.id.navigate_to_search_with_clearing_backstack;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // The class must match exactly, so a NavigateToSearch with the same option is still
            // not equal to this one.
            if (object == null
                    || NavigateToSearchWithClearingBackstack.class != object.getClass()) {
                return false;
            }
            NavigateToSearchWithClearingBackstack that = (NavigateToSearchWithClearingBackstack) object;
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
            // A given option hashes differently here than in NavigateToSearch only because the
            // action id differs.
            return ((optionHash + 31) * 31) + getActionId();
        }

        @Override
        public String toString() {
            return "NavigateToSearchWithClearingBackstack(actionId="
                    + R.id.navigate_to_search_with_clearing_backstack + "){searchOption=" + getSearchOption() + "}";
        }
    }
}
