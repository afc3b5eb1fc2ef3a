package com.dorveria.imagesearch.imagesearchman.screen;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.dorveria.imagesearch.R;

import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Navigation action that carries an optional Uri under the key "intent_uri".
 */
public class SearchByImageScreenFragmentDirections$NavigateToSearchByImage implements NavDirections {
    public final HashMap arguments;

    public SearchByImageScreenFragmentDirections$NavigateToSearchByImage(Uri intentUri,
            SearchByImageScreenFragmentDirections$1 ignored) {
        // Unlike the search-option actions, a null intentUri is accepted and stored. The key is
        // therefore always present after construction.
        this.arguments = new HashMap();
        this.arguments.put("intent_uri", intentUri);
    }

    @Override // androidx.navigation.NavDirections
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        if (this.arguments.containsKey("intent_uri")) {
            Uri intentUri = (Uri) this.arguments.get("intent_uri");
            // Uri implements Parcelable, so the value, null included, always goes in through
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
        return R.id.navigate_to_search_by_image;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || SearchByImageScreenFragmentDirections$NavigateToSearchByImage.class != object.getClass()) {
            return false;
        }
        SearchByImageScreenFragmentDirections$NavigateToSearchByImage that = (SearchByImageScreenFragmentDirections$NavigateToSearchByImage) object;
        if (this.arguments.containsKey("intent_uri") != that.arguments.containsKey("intent_uri")) {
            return false;
        }
        // Two null URIs compare equal. Otherwise equality rests on Uri's own equals.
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
        int i = 0;
        // A null Uri counts as 0, which gives 31 * 31 + actionId = 961 + actionId. For example, a
        // Uri hash of 5 and actionId 7 give 1123.
        if (getIntentUri() != null) {
            i = getIntentUri().hashCode();
        }
        return ((i + 31) * 31) + getActionId();
    }

    @Override
    public String toString() {
        return "NavigateToSearchByImage(actionId=" + R.id.navigate_to_search_by_image + "){intentUri=" + getIntentUri() + "}";
    }
}
