package com.dorveria.imagesearch.imagesearchman.screen;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.dorveria.imagesearch.R;

import java.io.Serializable;
import java.util.HashMap;

public class TopScreenFragmentDirections$NavigateToSearchByImage implements NavDirections {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public TopScreenFragmentDirections$NavigateToSearchByImage(@Nullable Uri intentUri, TopScreenFragmentDirections$1 marker) {
        // The key is always stored, even for a null Uri, so getArguments always writes
        // "intent_uri".
        this.arguments.put("intent_uri", intentUri);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("intent_uri")) {
            Uri intentUri = (Uri) arguments.get("intent_uri");
            // Uri is Parcelable, so this first branch is always taken. A null Uri is stored as a
            // null parcelable.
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
        if (object == null || TopScreenFragmentDirections$NavigateToSearchByImage.class != object.getClass()) {
            return false;
        }
        TopScreenFragmentDirections$NavigateToSearchByImage that = (TopScreenFragmentDirections$NavigateToSearchByImage) object;
        // Since the constructor always stores the key, equality comes down to comparing the two
        // Uris, with null equal only to null.
        if (arguments.containsKey("intent_uri") != that.arguments.containsKey("intent_uri")) {
            return false;
        }
        if (getIntentUri() != null ? !getIntentUri().equals(that.getIntentUri()) : that.getIntentUri() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // With a null Uri the first term is 0, so the hash is 31·31 + action id = 961 + action id.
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
