/*
 * Navigation action to the single-image screen, holding a thumbnail URL string, a required image
 * Uri and a showOptionMenus flag in a HashMap keyed by their argument names. getArguments copies
 * them into a Bundle for the navigation component, the getters read the same map, and equals and
 * hashCode compare key presence and values so two actions with equal arguments count as equal.
 * Construction requires a DirectionsAccessTag, which the constructor does not store.
 */
package com.dorveria.imagesearch.imagesearchman.screen;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.dorveria.imagesearch.R;

import java.io.Serializable;
import java.util.HashMap;

public class DetailScreenFragmentDirections$NavigateToOneImage implements NavDirections {
    /**
     * Keys match the Bundle keys; after construction all three are present, with the thumbnail
     * possibly null.
     */
    public final HashMap arguments;

    @Override
    @SuppressLint({"UnknownNullness", "MissingNullability"})
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("thumbnailImageUrl")) {
            bundle.putString("thumbnailImageUrl", (String) this.arguments.get("thumbnailImageUrl"));
        }
        if (this.arguments.containsKey("imageUrl")) {
            Uri uri = (Uri) this.arguments.get("imageUrl");
            // Uri implements Parcelable, so this branch is the one taken; the Serializable and
            // exception branches matter only for types that are not Parcelable.
            if (Parcelable.class.isAssignableFrom(Uri.class) || uri == null) {
                bundle.putParcelable("imageUrl", Parcelable.class.cast(uri));
            } else if (Serializable.class.isAssignableFrom(Uri.class)) {
                bundle.putSerializable("imageUrl", Serializable.class.cast(uri));
            } else {
                throw new UnsupportedOperationException(Uri.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (this.arguments.containsKey("showOptionMenus")) {
            // Unboxing would throw on a null entry, but the constructor always stores a non-null
            // Boolean here.
            bundle.putBoolean("showOptionMenus", ((Boolean) this.arguments.get("showOptionMenus")).booleanValue());
        }
        return bundle;
    }

    @SuppressLint({"UnknownNullness", "MissingNullability"})
    public Uri getImageUrl() {
        return (Uri) this.arguments.get("imageUrl");
    }

    public boolean getShowOptionMenus() {
        return ((Boolean) this.arguments.get("showOptionMenus")).booleanValue();
    }

    @SuppressLint({"UnknownNullness", "MissingNullability"})
    public String getThumbnailImageUrl() {
        return (String) this.arguments.get("thumbnailImageUrl");
    }

    @Override
    public int hashCode() {
        int thumbnailHash;
        int imageHash;
        int showOptionMenusHash = 0;
        if (getThumbnailImageUrl() != null) {
            thumbnailHash = getThumbnailImageUrl().hashCode();
        } else {
            thumbnailHash = 0;
        }
        // Worked example with a null thumbnail, null image and false flag: 31*31 = 961, then
        // 961*31 = 29791, then 29791*31 = 923521 plus the action id; a true flag adds 31 more.
        int result = (thumbnailHash + 31) * 31;
        if (getImageUrl() != null) {
            imageHash = getImageUrl().hashCode();
        } else {
            imageHash = 0;
        }
        result = (result + imageHash) * 31;
        if (getShowOptionMenus()) {
            showOptionMenusHash = 1;
        }
        return ((result + showOptionMenusHash) * 31) + getActionId();
    }

    /**
     * thumbnailImageUrl may be null, but a null imageUrl throws before the remaining keys are
     * stored; accessTag is accepted and not kept.
     */
    public DetailScreenFragmentDirections$NavigateToOneImage(@SuppressLint({"UnknownNullness", "MissingNullability"}) String thumbnailImageUrl, @SuppressLint({"UnknownNullness", "MissingNullability"}) Uri imageUrl, boolean showOptionMenus, DirectionsAccessTag accessTag) {
        this.arguments = new HashMap();
        this.arguments.put("thumbnailImageUrl", thumbnailImageUrl);
        if (imageUrl != null) {
            this.arguments.put("imageUrl", imageUrl);
            this.arguments.put("showOptionMenus", Boolean.valueOf(showOptionMenus));
            return;
        }
        throw new IllegalArgumentException("Argument \"imageUrl\" is marked as non-null but was passed a null value.");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class, so a subclass instance never compares equal.
        if (obj == null || DetailScreenFragmentDirections$NavigateToOneImage.class != obj.getClass()) {
            return false;
        }
        DetailScreenFragmentDirections$NavigateToOneImage other = (DetailScreenFragmentDirections$NavigateToOneImage) obj;
        if (this.arguments.containsKey("thumbnailImageUrl") != other.arguments.containsKey("thumbnailImageUrl")) {
            return false;
        }
        // Null-safe comparison: two null thumbnails match, a null against a non-null does not.
        if (getThumbnailImageUrl() == null ? other.getThumbnailImageUrl() != null : !getThumbnailImageUrl().equals(other.getThumbnailImageUrl())) {
            return false;
        }
        if (this.arguments.containsKey("imageUrl") != other.arguments.containsKey("imageUrl")) {
            return false;
        }
        // Matching image Uris, both null included, leave the flag's presence and value to decide;
        // a mismatch returns false.
        if (getImageUrl() == null ? other.getImageUrl() == null : getImageUrl().equals(other.getImageUrl())) {
            return this.arguments.containsKey("showOptionMenus") == other.arguments.containsKey("showOptionMenus") && getShowOptionMenus() == other.getShowOptionMenus();
        }
        return false;
    }

    @Override
    public int getActionId() {
        return R.id.navigate_to_one_image;
    }

    @Override
    @SuppressLint({"UnknownNullness", "MissingNullability"})
    public String toString() {
        // Lists the action id followed by all three argument values.
        return "NavigateToOneImage(actionId=" + R.id.navigate_to_one_image + "){thumbnailImageUrl="
                + getThumbnailImageUrl() + ", imageUrl=" + getImageUrl() + ", showOptionMenus=" + getShowOptionMenus() + "}";
    }
}
