/*
 * Holds the "intent_uri" navigation argument in a map and bases equality, hashing and text on that
 * one Uri.
 */
package com.dorveria.imagesearch.imagesearchman.screen;

import android.net.Uri;

import java.util.HashMap;

public class SearchByImageScreenFragmentArgs {
    public final HashMap arguments = new HashMap();

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || SearchByImageScreenFragmentArgs.class != object.getClass()) {
            return false;
        }
        SearchByImageScreenFragmentArgs that = (SearchByImageScreenFragmentArgs) object;
        // A key mapped to null differs from a missing key, so presence is compared before the
        // values are.
        if (arguments.containsKey("intent_uri") != that.arguments.containsKey("intent_uri")) {
            return false;
        }
        if (getIntentUri() != null ? !getIntentUri().equals(that.getIntentUri()) : that.getIntentUri() != null) {
            return false;
        }
        return true;
    }

    /**
     * Returns null both when the key is absent and when it maps to null.
     */
    public Uri getIntentUri() {
        return (Uri) arguments.get("intent_uri");
    }

    @Override
    public int hashCode() {
        int result = 1;
        // With no uri the hash is 31 * 1 + 0 = 31.
        result = 31 * result + (getIntentUri() != null ? getIntentUri().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SearchByImageScreenFragmentArgs{"
                + "intentUri=" + getIntentUri()
                + "}";
    }

}
