/*
 * Click listener for the More screen that shares a Play Store link to this app through the system
 * chooser. The link text is built from string resources of the fragment.
 */
package app.ui.more;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorveria.imagesearch.R;
import com.dorveria.imagesearch.ui.MoreFragment;

public final class ShareClickListener
implements View.OnClickListener {
    public final MoreFragment fragment;
    @Override
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        Intent intent = new Intent();
        // The text is the store URL resource followed directly by the package-name resource, with
        // no separator inserted, so the first resource alone decides how the two join.
        intent.setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.url_api_googleplaystore) + fragment.getString(R.string.app_package)).setType("text/plain");
        // Wrapping the intent in a chooser makes the user pick a target each time instead of using
        // a remembered default.
        fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.text_shareChooser_app)));
    }

    public ShareClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }
}
