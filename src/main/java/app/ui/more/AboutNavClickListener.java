/*
 * Stateless click listener, shared through a single INSTANCE, that navigates from the More
 * destination to the About destination.
 */
package app.ui.more;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.Navigation;

import com.dorveria.imagesearch.R;
import com.dorveria.imagesearch.ui.MoreFragment;

public final class AboutNavClickListener
implements View.OnClickListener {
    /**
     * It holds no fields, so one instance can serve every view it is attached to.
     */
    public static final AboutNavClickListener INSTANCE = new AboutNavClickListener();

    @Override
    public final void onClick(View view) {
        // Reads MoreFragment's static field before navigating
        int defaultValue = MoreFragment.DEFAULT_VALUE;
        // The controller is found from the clicked view, so that view must sit inside a hierarchy
        // with a NavController, or the lookup throws.
        Navigation.findNavController(view).navigate(R.id.action_navigation_more_to_navigation_about, new Bundle(), null);
    }
}
