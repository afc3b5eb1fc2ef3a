/*
 * Navigation directions for the navigate_to_one_image action, carrying three arguments in a
 * name-keyed map. The constructor fills all three keys and the getters read them back.
 * getArguments copies the stored keys into a Bundle for the destination. equals and hashCode
 * compare argument values, so two directions with the same arguments are interchangeable.
 */
package com.dorveria.imagesearch.imagesearchman.screen;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.dorveria.imagesearch.R;

import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

public class DownloadedImagesScreenFragmentDirections$NavigateToOneImage implements NavDirections
{
    /**
     * A raw map keyed by argument name; getArguments copies only the keys it contains, and the
     * constructor puts all three.
     */
    public final HashMap arguments;

    /**
     * thumbnailImageUrl may be null. A null imageUrl throws IllegalArgumentException. marker
     * is never read.
     */
    public DownloadedImagesScreenFragmentDirections$NavigateToOneImage(final String thumbnailImageUrl, final Uri imageUrl, final boolean showOptionMenus, final DownloadedImagesScreenFragmentDirectionsMarker marker)
    {
        arguments = new HashMap();
        // The thumbnail is stored before the imageUrl check, so it may be null without error.
        arguments.put("thumbnailImageUrl", thumbnailImageUrl);
        if (imageUrl == null)
            throw new IllegalArgumentException("Argument \"imageUrl\" is marked as non-null but was passed a null value.");
        arguments.put("imageUrl", imageUrl);
        // The primitive is autoboxed to Boolean and unboxed again by getShowOptionMenus.
        arguments.put("showOptionMenus", showOptionMenus);
    }

    public boolean equals(Object object)
    {
        if (this == object)
            return true;
        // Compares exact classes, so an instance of a subclass is never equal to one of this
        // class.
        if (object == null || DownloadedImagesScreenFragmentDirections$NavigateToOneImage.class != object.getClass())
            return false;

        DownloadedImagesScreenFragmentDirections$NavigateToOneImage that = (DownloadedImagesScreenFragmentDirections$NavigateToOneImage) object;
        if (arguments.containsKey("thumbnailImageUrl") != that.arguments.containsKey("thumbnailImageUrl"))
            return false;
        // Null-safe comparison: two null thumbnails count as equal.
        if (getThumbnailImageUrl() != null ? !getThumbnailImageUrl().equals(that.getThumbnailImageUrl()) : that.getThumbnailImageUrl() != null)
            return false;
        if (arguments.containsKey("imageUrl") != that.arguments.containsKey("imageUrl"))
            return false;
        if (getImageUrl() != null ? !getImageUrl().equals(that.getImageUrl()) : that.getImageUrl() != null)
            return false;

        if (arguments.containsKey("showOptionMenus") != that.arguments.containsKey("showOptionMenus"))
            return false;
        // Compared as primitives after unboxing.
        if (getShowOptionMenus() != that.getShowOptionMenus())
            return false;

        return true;
    }

    public int getActionId()
    {
        // The same resource ID for every instance, which keeps hashCode, which includes it,
        // consistent with equals, which ignores it.
        return R.id.navigate_to_one_image;
    }

    @SuppressWarnings("unchecked")
    public Bundle getArguments()
    {
        final Bundle __result = new Bundle();
        if (arguments.containsKey("thumbnailImageUrl"))
        {
            final String thumbnailImageUrl = (String) arguments.get("thumbnailImageUrl");
            __result.putString("thumbnailImageUrl", thumbnailImageUrl);
        }
        if (arguments.containsKey("imageUrl"))
        {
            Uri imageUrl = (Uri) arguments.get("imageUrl");
            // android.net.Uri implements Parcelable, so this first branch is the one taken and the
            // Uri goes into the Bundle as a Parcelable.
            if (Parcelable.class.isAssignableFrom(Uri.class) || imageUrl == null)
                __result.putParcelable("imageUrl", Parcelable.class.cast(imageUrl));
            else if (Serializable.class.isAssignableFrom(Uri.class))
                __result.putSerializable("imageUrl", Serializable.class.cast(imageUrl));
            else
                throw new UnsupportedOperationException(Uri.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
        if (arguments.containsKey("showOptionMenus"))
        {
            // Unboxes the stored Boolean before putting it in the Bundle.
            final boolean showOptionMenus = (Boolean) arguments.get("showOptionMenus");
            __result.putBoolean("showOptionMenus", showOptionMenus);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public String getThumbnailImageUrl()
    {
        return (String) arguments.get("thumbnailImageUrl");
    }

    @SuppressWarnings("unchecked")
    public Uri getImageUrl()
    {
        // Returns null only if the "imageUrl" key was removed from the public map, since the
        // constructor rejects null.
        return (Uri) arguments.get("imageUrl");
    }

    @SuppressWarnings("unchecked")
    public boolean getShowOptionMenus()
    {
        // Unboxing throws NullPointerException if the key is missing from the map.
        return (Boolean) arguments.get("showOptionMenus");
    }

    public int hashCode()
    {
        // With a null thumbnail and the flag false: 1 becomes 31, then 961 plus the Uri's hash,
        // then that value times 31 plus 0, then times 31 plus the action ID.
        int result = 1;
        result = 31 * result + (getThumbnailImageUrl() != null ? getThumbnailImageUrl().hashCode() : 0);
        result = 31 * result + (getImageUrl() != null ? getImageUrl().hashCode() : 0);
        result = 31 * result + (getShowOptionMenus() ? 1 : 0);
        result = 31 * result + getActionId();
        return result;
    }

    public String toString()
    {
        return "NavigateToOneImage(actionId=" + getActionId() + "){"
                + "thumbnailImageUrl=" + getThumbnailImageUrl()
                + ", imageUrl=" + getImageUrl()
                + ", showOptionMenus=" + getShowOptionMenus()
                + "}";
    }
}
