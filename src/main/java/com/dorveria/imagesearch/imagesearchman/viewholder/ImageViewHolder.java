/*
 * Inflates one grid cell and shows a search result's thumbnail with its size and resolution text;
 * a tap on it opens the detail screen. The constructor looks up the cell's views in a fixed order
 * and fails fast if any is missing. bind then wires the click, fixes the image's aspect ratio
 * through a ConstraintSet, starts the Glide load and fills the labels. On a click, the whole
 * result list goes into the static GoogleSearchResultCache.cacheList, while the navigation Bundle
 * holds only the option and the position.
 */
package com.dorveria.imagesearch.imagesearchman.viewholder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorveria.imagesearch.R;
import com.dorveria.imagesearch.databinding.ItemBinding;
import com.dorveria.imagesearch.imagesearchman.GoogleSearchResultCache;
import com.dorveria.imagesearch.imagesearchman.api.GoogleSearchResult;
import com.dorveria.imagesearch.imagesearchman.search.SearchOption;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import com.dorveria.imagesearch.imagesearchman.util.LogUtils;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import com.dorveria.imagesearch.imagesearchman.util.SearchUtils;

import java.util.ArrayList;

public class ImageViewHolder extends RecyclerView.ViewHolder {
	public final ItemBinding binding;

	public ImageViewHolder(ViewGroup parent) {
		// attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
		// only so layout params are generated.
		super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false));
		final View rootView = itemView;
		// The cast throws ClassCastException if the layout root is not a ConstraintLayout.
		ConstraintLayout container = (ConstraintLayout) rootView;
		// Tracks which view is checked so a missing one can be reported by name
		int missingId = R.id.image_view;
		AppCompatImageView imageView = rootView.findViewById(R.id.image_view);
		if (imageView != null) {
			missingId = R.id.info_container;
			FrameLayout infoContainer = rootView.findViewById(R.id.info_container);
			if (infoContainer != null) {
				missingId = R.id.txt_resolution;
				AppCompatTextView txtResolution = rootView.findViewById(R.id.txt_resolution);
				if (txtResolution != null) {
					missingId = R.id.txt_size;
					AppCompatTextView txtSize = rootView.findViewById(R.id.txt_size);
					if (txtSize != null) {
						// The root is passed twice, once as the binding root and once as the
						// container that bind edits.
						binding = new ItemBinding(
								(ConstraintLayout) rootView,
								container,
								imageView,
								infoContainer,
								txtResolution,
								txtSize);
						return;
					}
				}
			}
		}
		// missingId is updated just before each lookup, so it names the first view not found. For
		// example, a layout without txt_size reports txt_size.
		String resourceName = rootView.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	/**
	 * NavOptions from the same seven values, in the same order, as NavOptions' package-private
	 * constructor takes them.
	 */
	private static NavOptions navOptions(boolean singleTop, int popUpTo, boolean popUpToInclusive,
			int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
		return new NavOptions.Builder()
				.setLaunchSingleTop(singleTop)
				.setPopUpTo(popUpTo, popUpToInclusive)
				.setEnterAnim(enterAnim)
				.setExitAnim(exitAnim)
				.setPopEnterAnim(popEnterAnim)
				.setPopExitAnim(popExitAnim)
				.build();
	}

	public void bind(
			final RequestManager glide, final ArrayList<GoogleSearchResult> results,
			final int position, final SearchOption searchOption) {
		// Throws IndexOutOfBoundsException if position is outside the list.
		final GoogleSearchResult result = results.get(position);

		binding.imageView.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final AppCompatImageView imageView = binding.imageView;
						LogUtils.i("TestDetailScreenFragment", "Precondition imageview arraylist searchoption");
						SearchUtils.checkNotNull(imageView);
						SearchUtils.checkNotNull(results);
						SearchUtils.checkNotNull(searchOption);
						LogUtils.i("GoogleSearchResultCache", "Precondition arraylist setcache");
						SearchUtils.checkNotNull(results);
						// Static state shared with every reader of the cache; it holds this same
						// list object, so later changes to the list are visible through it.
						GoogleSearchResultCache.cacheList = results;
						// Changes the caller's SearchOption object itself, and the Bundle below
						// serializes the option with img already empty.
						searchOption.img = "";

						final Bundle bundle = new Bundle(2);
						bundle.putSerializable("search_option", searchOption);
						bundle.putInt("position", position);

						// Passes singleTop false and popUpTo -1, not inclusive, with the default
						// navigation animations.
						Navigation.findNavController(imageView)
								.navigate(
										R.id.test_screen_detail, bundle, navOptions(
												false, -1, false,
												R.anim.nav_default_enter_anim,
												R.anim.nav_default_exit_anim,
												R.anim.nav_default_pop_enter_anim,
												R.anim.nav_default_pop_exit_anim));
					}
				});

		final double height = result.height;
		final double width = result.width;
		// Both values are doubles, so a width of 0 gives Infinity, which the clamp turns into 2.
		// If both are 0 the result is NaN, which passes both checks and becomes "h,100:0".
		double heightWidthRatio = height / width;

		// Keep the ratio between 0.6 and 2
		if (heightWidthRatio < 0.6) heightWidthRatio = 0.6;
		// Example: height 300 and width 1000 give 0.3, raised to 0.6 and written as "h,100:60".
		// Height 900 and width 300 give 3, lowered to 2 and written as "h,100:200".
		if (heightWidthRatio > 2) heightWidthRatio = 2;

		final ConstraintSet constraintSet = new ConstraintSet();
		constraintSet.clone(binding.container);
		// The "h," prefix makes ConstraintLayout derive the height from the width, using
		// width:height of 100:N.
		constraintSet.setDimensionRatio(R.id.image_view, "h,100:" + (int) (heightWidthRatio * 100));
		// Apply only after editing the constraints copied by clone, or the new ratio never reaches the
		// layout.
		constraintSet.applyTo(binding.container);

		// The placeholder shows until the thumbnail arrives, with no crossfade and no
		// transformation. waitForLayout makes Glide wait for the view's measured size.
		glide.load(result.thumbnailUrl)
				.apply(
						new RequestOptions().placeholder(R.drawable.bg_img_placeholder)
								.dontAnimate()
				)
				.dontTransform()
				.into(binding.imageView).waitForLayout();

		// The os value is shown as is; the resolution label is width, then "x", then height.
		binding.txtSize.setText(result.os);
		String resolution = result.width + "x" + result.height;
		binding.txtResolution.setText(resolution);
	}
}
