/*
 * Click listener that shows a new SupportDialog from the More fragment on every click.
 */
package app.ui.more;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.dorveria.imagesearch.dialog.SupportDialog;
import com.dorveria.imagesearch.ui.MoreFragment;

public final class SupportDialogClickListener
implements View.OnClickListener {
    public final MoreFragment fragment;
    @Override
    public final void onClick(View view) {
        // Using the child fragment manager ties the dialog to this fragment rather than to the
        // activity.
        FragmentManager fragmentManager = this.fragment.getChildFragmentManager();
        SupportDialog supportDialog = new SupportDialog();
        // The tag lets the dialog be found by name later; no existing dialog is checked, so
        // repeated clicks add further dialogs.
        supportDialog.show(fragmentManager, "SupportDialogFragment");
    }

    public SupportDialogClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }
}
