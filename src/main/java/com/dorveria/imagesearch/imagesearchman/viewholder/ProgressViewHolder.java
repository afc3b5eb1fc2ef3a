/*
 * Footer row of a staggered grid that shows either a loading spinner or an error panel with a
 * reload button. The constructor checks the views in a fixed order, throws if any is missing, and
 * makes the row span every column. The reload button only posts a ReloadEvent on the default
 * EventBus and keeps no link to whatever handles it. bind switches which of the two states is
 * visible.
 */
package com.dorveria.imagesearch.imagesearchman.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorveria.imagesearch.R;
import com.dorveria.imagesearch.databinding.ProgressItemBinding;
import com.dorveria.imagesearch.imagesearchman.event.ReloadEvent;

import org.greenrobot.eventbus.EventBus;

public class ProgressViewHolder extends RecyclerView.ViewHolder {

	public ProgressItemBinding binding;

	public ProgressViewHolder(View view) {
		super(view);
		// Tracks which view is checked so a missing one can be reported by name
		int missingId = R.id.error_info_view;
		RelativeLayout errorInfoView = view.findViewById(R.id.error_info_view);
		if (errorInfoView != null) {
			missingId = R.id.error_text_view;
			TextView errorTextView = view.findViewById(R.id.error_text_view);
			if (errorTextView != null) {
				missingId = R.id.progressbar;
				ProgressBar progressbar = view.findViewById(R.id.progressbar);
				if (progressbar != null) {
					missingId = R.id.reload_button;
					Button reloadButton = view.findViewById(R.id.reload_button);
					if (reloadButton != null) {
						// The cast requires the row's root view to be a LinearLayout.
						binding = new ProgressItemBinding(
								(LinearLayout) view,
								errorInfoView,
								errorTextView,
								progressbar,
								reloadButton);

						binding.reloadButton.setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										EventBus.getDefault().post(new ReloadEvent());
									}
								});

						// Let the progress item span all grid columns
						StaggeredGridLayoutManager.LayoutParams params =
								(StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
						params.setFullSpan(true);
						// Setting the params again makes the full-span change take effect.
						view.setLayoutParams(params);
						return;
					}
				}
			}
		}
		// As in ImageViewHolder, the message names the first view the lookups did not find.
		String resourceName = view.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	/**
	 * Exactly one of the spinner and the error panel is visible afterwards; the error text itself
	 * is not set here.
	 */
	public void bind(boolean showError) {
		if (showError) {
			binding.progressbar.setVisibility(View.GONE);
			binding.errorInfoView.setVisibility(View.VISIBLE);
		} else {
			binding.progressbar.setVisibility(View.VISIBLE);
			binding.errorInfoView.setVisibility(View.GONE);
		}
	}
}
