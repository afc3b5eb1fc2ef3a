/*
 * Builds the binding in onCreateView, then in onViewCreated reads the navigation arguments and
 * starts one Glide load into binding.photoview, with the optional thumbnail load attached to it. A
 * listener on that load hides the progress bar once the main image succeeds or fails.
 * onDestroyView drops the binding, so binding is non-null only between onCreateView and
 * onDestroyView.
 */
package com.dorveria.imagesearch.imagesearchman.screen;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorveria.imagesearch.databinding.FragmentScreenOneImageBinding;

/**
 * Shows one image full screen in a zoomable TouchImageView. It is the destination of action
 * navigate_to_one_image, whose arguments are thumbnailImageUrl (may be null), imageUrl and
 * showOptionMenus (no screen option needs it). The thumbnail, when given, is shown while the image loads.
 */
public class OneImageScreenFragment extends Fragment {
    /**
     * Holds the view binding only while the view exists; any code that runs after onDestroyView
     * sees null here.
     */
    public FragmentScreenOneImageBinding binding;

    public OneImageScreenFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentScreenOneImageBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // requireArguments throws IllegalStateException if the fragment was created without
        // arguments; a missing key only yields null.
        String thumbnailImageUrl = requireArguments().getString("thumbnailImageUrl");
        Uri imageUrl = requireArguments().getParcelable("imageUrl");

        // The progress bar stays until the image itself has loaded or failed.
        final ProgressBar progressBar = binding.progressbar;
        progressBar.setVisibility(View.VISIBLE);
        // Binding the request to this fragment makes Glide pause and clear it with the fragment's
        // lifecycle.
        RequestManager glide = Glide.with(this);
        RequestBuilder<Drawable> request = glide.load(imageUrl);
        if (thumbnailImageUrl != null) {
            // The thumbnail loads in parallel and is drawn until the full image is ready, then
            // replaced by it.
            request = request.thumbnail(glide.load(thumbnailImageUrl));
        }
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide go on and apply its normal failure handling to the
                // target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide set the drawable on photoview; true would leave the
                // view unchanged.
                return false;
            }
        }).into(binding.photoview);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
