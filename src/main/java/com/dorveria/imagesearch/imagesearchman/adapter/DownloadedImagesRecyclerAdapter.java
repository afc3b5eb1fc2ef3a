/*
 * Shows downloaded images, each held as a Uri, in a grid of item rows and opens the single-image
 * screen when one is tapped. dataList is public, and the adapter has no setter or change
 * notification of its own, so whoever fills it must also notify the adapter. Each bind loads its
 * Uri through Glide and attaches a click handler that reaches the screen's fragment through the
 * click listener.
 */
package com.dorveria.imagesearch.imagesearchman.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorveria.imagesearch.R;
import com.dorveria.imagesearch.imagesearchman.OnSingleClickListener;
import com.dorveria.imagesearch.imagesearchman.screen.DownloadedImagesScreenFragment;
import com.dorveria.imagesearch.imagesearchman.screen.DownloadedImagesScreenFragmentDirections$NavigateToOneImage;

import com.dorveria.imagesearch.imagesearchman.util.LogUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import com.dorveria.imagesearch.imagesearchman.util.SearchUtils;

import java.util.ArrayList;

public class DownloadedImagesRecyclerAdapter extends RecyclerView.Adapter {

    public final OnItemClickListener clickListener;

    public final RequestManager mGlide;
    public final LayoutInflater mInflater;

    public final ArrayList<Uri> dataList = new ArrayList<>();

    /**
     * Has no methods. The click handler casts clickListener to
     * DownloadedImagesScreenFragment.ItemClickListener, so any other implementation throws
     * ClassCastException on click.
     */
    public interface OnItemClickListener {

    }

    /**
     * Reuses the shared item layout but hides its info container, since an entry here holds only a
     * Uri.
     */
    public static class DownloadedImagesHolder extends RecyclerView.ViewHolder {

        public FrameLayout infoContainer;
        public AppCompatImageView imageView;

        public DownloadedImagesHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image_view);
            infoContainer = view.findViewById(R.id.info_container);
            infoContainer.setVisibility(View.GONE);
        }
    }

    public DownloadedImagesRecyclerAdapter(Context context, OnItemClickListener listener) {
        mGlide = Glide.with(context);
        this.clickListener = listener;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only DownloadedImagesHolder.
        DownloadedImagesHolder imagesHolder = (DownloadedImagesHolder) holder;
        Uri uri = dataList.get(position);
        // The placeholder shows until the Uri decodes, and dontAnimate turns off Glide's
        // transition when recycled rows reload.
        mGlide
                .load(uri)
                .apply(new RequestOptions().placeholder(R.drawable.bg_img_placeholder).dontAnimate())
                .into(imagesHolder.imageView);
        // A new listener is set on every bind and captures that bind's uri, so a recycled row
        // always opens the image it now shows. The navigation arguments are no thumbnail, the Uri,
        // and true.
        imagesHolder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                LogUtils.i("DownloadedImagesRecyclerAdapter", "imageUrl=" + uri);
                SearchUtils.navigate(((DownloadedImagesScreenFragment.ItemClickListener) clickListener).fragment, R.id.screen_downloaded_images,
                        new DownloadedImagesScreenFragmentDirections$NavigateToOneImage(null, uri, true, null));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same item layout.
        View view = mInflater.inflate(R.layout.item, parent, false);
        DownloadedImagesHolder holder = new DownloadedImagesHolder(view);
        return holder;
    }
}
