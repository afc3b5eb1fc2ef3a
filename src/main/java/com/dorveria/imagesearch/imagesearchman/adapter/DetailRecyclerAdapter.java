/*
 * Extends the search-result grid with an extra header row at adapter position 0 that shows one
 * chosen result large, and shifts every grid row and the loading footer down by one. The header
 * holder loads the original image through Glide and falls back to a 600x600 thumbnail if that
 * fails. Two listeners record in three flags whether each image loaded and whether the original
 * attempt has ended. The share and download buttons read those flags to show a wait toast or a
 * failure toast, or to post an EventBus event carrying the result and whether the original is
 * available. The menu opens the source page or sets the shown bitmap as wallpaper, and tapping the
 * image navigates to the single-image screen.
 */
package com.dorveria.imagesearch.imagesearchman.adapter;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorveria.imagesearch.R;
import com.dorveria.imagesearch.ads.InterstitialUtils$AdCloseListener;
import com.dorveria.imagesearch.databinding.DetailHeaderBinding;
import com.dorveria.imagesearch.imagesearchman.viewholder.ImageViewHolder;
import com.dorveria.imagesearch.imagesearchman.viewholder.ProgressViewHolder;
import com.dorveria.imagesearch.imagesearchman.api.GoogleSearchResult;
import com.dorveria.imagesearch.imagesearchman.event.DownloadImageButtonEvent;
import com.dorveria.imagesearch.imagesearchman.event.ShareImageButtonEvent;
import com.dorveria.imagesearch.imagesearchman.screen.DetailScreenFragmentDirections$NavigateToOneImage;

import com.dorveria.imagesearch.imagesearchman.util.LogUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import com.dorveria.imagesearch.imagesearchman.util.SearchUtils;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class DetailRecyclerAdapter extends GoogleSearchResultRecyclerAdapter {
    /**
     * The one result shown in the header; every DetailHolder this adapter creates receives it.
     */
    public final GoogleSearchResult mSearchResult;

    public static class DetailHolder extends RecyclerView.ViewHolder implements InterstitialUtils$AdCloseListener {
        public DetailHeaderBinding binding;
        public final GoogleSearchResult searchResult;
        /**
         * Set only when the full-size original has been delivered; share and download events carry
         * it so their handlers know whether the original or only the thumbnail is usable.
         */
        public boolean originalReady = false;
        /**
         * Set when the 600x600 fallback loads, which can only happen after the original request
         * has failed.
         */
        public boolean thumbnailReady = false;
        /**
         * True once the original request has ended, whether it succeeded or failed; until then
         * share and download show only a wait toast.
         */
        public boolean originalFinishedLoading = false;

        /**
         * Both callbacks hide the header spinner and return false, so Glide still does its default
         * handling, such as putting the image into the view.
         */
        public class OriginalRequestListener implements RequestListener {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                binding.detailMainImageProgressbar.setVisibility(View.INVISIBLE);
                originalFinishedLoading = true;
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                Drawable drawable = (Drawable) resource;
                binding.detailMainImageProgressbar.setVisibility(View.INVISIBLE);
                originalReady = true;
                originalFinishedLoading = true;
                return false;
            }
        }

        /**
         * A thumbnail failure leaves every flag as it was, so if both images fail, a later share
         * or download shows the failure toast.
         */
        public class ThumbnailRequestListener implements RequestListener {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                Drawable drawable = (Drawable) resource;
                thumbnailReady = true;
                return false;
            }
        }

        /**
         * Restores the download button and hides its spinner 800 ms later on the main thread. The
         * download click also calls this after its own 700 ms delay, so the button returns about
         * 1.5 s after a tap.
         */
        @Override
        public void onAdClosed() {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.detailButtonDownload.setVisibility(View.VISIBLE);
                    binding.detailDownloadProgress.setVisibility(View.INVISIBLE);
                }
            }, 800);
        }

        public DetailHolder(ViewGroup parent, GoogleSearchResult searchResult) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.detail_header, parent, false));
            binding = DetailHeaderBinding.bind(itemView);
            this.searchResult = searchResult;


            // Builds a fresh popup menu on every tap of the menu button.
            binding.detailButtonMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final PopupMenu popup = new PopupMenu(itemView.getContext(), binding.detailButtonMenu);
                    final MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.detail_bottom_menu, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Returns true for the two handled items and false for any other, so
                            // other clicks are not consumed.
                            int itemID = item.getItemId();
                            if (itemID == R.id.detail_menu_open_in_browser) {
                                SearchUtils.openUrl(itemView.getContext(), Uri.parse(searchResult.websiteUrl));
                                return true;
                            } else if (itemID == R.id.detail_menu_set_wallpaper) {
                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(itemView.getContext());
                                // The wallpaper is set only when the view currently holds a
                                // BitmapDrawable; otherwise nothing happens and no toast appears.
                                // The toast follows setBitmap, so an IOException skips it.
                                if (binding.detailImageView.getDrawable() instanceof BitmapDrawable) {
                                    try {
                                        wallpaperManager.setBitmap(((BitmapDrawable) binding.detailImageView.getDrawable()).getBitmap());
                                        Toast.makeText(itemView.getContext(), R.string.wallpaper_changed, Toast.LENGTH_LONG).show();
                                    } catch (IOException e) {
                                    }
                                }
                                return true;
                            }
                            return false;
                        }
                    });
                    popup.show();
                }
            });
            // The header spans every column. The cast holds only when the RecyclerView uses a
            // StaggeredGridLayoutManager, whose params are generated when the row is inflated
            // against the parent.
            final StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
            itemView.setLayoutParams(layoutParams);

            binding.detailImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = searchResult.thumbnailUrl;
                    Uri uri = Uri.parse(searchResult.originalUrl);

                    DetailScreenFragmentDirections$NavigateToOneImage directions = new DetailScreenFragmentDirections$NavigateToOneImage(url, uri, false, null);
                    // Any exception from navigation goes to LogUtils.exception with this adapter's
                    // tag and is not rethrown.
                    try {
                        Navigation.findNavController(itemView).navigate(directions);
                    } catch (Exception e) {
                        LogUtils.exception("DetailRecyclerAdapter", e);
                    }
                }
            });

            binding.detailButtonShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There are three outcomes. If the original is still loading, a wait toast
                    // appears. If both images failed, a failure toast appears. Otherwise the event
                    // is posted, and originalReady tells the handler which image it may use.
                    if (!originalFinishedLoading) {
                        Toast.makeText(itemView.getContext(), R.string.wait_to_download, Toast.LENGTH_SHORT).show();
                    } else {
                        if (!thumbnailReady && !originalReady) {
                            Toast.makeText(itemView.getContext(), R.string.failed_to_download, Toast.LENGTH_SHORT).show();
                        } else {
                            EventBus.getDefault().post(new ShareImageButtonEvent(searchResult, originalReady));
                        }
                    }
                }
            });

            // The download spinner starts hidden; the download click swaps it with the button.
            binding.detailDownloadProgress.setVisibility(View.INVISIBLE);

            binding.detailButtonDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Swaps the button for its spinner at once and checks the load flags only
                    // after 700 ms, so a load that ends within that window still counts. The check
                    // is the same three-way check that share uses, and onAdClosed is called on
                    // every path to bring the button back.
                    binding.detailButtonDownload.setVisibility(View.INVISIBLE);
                    binding.detailDownloadProgress.setVisibility(View.VISIBLE);

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!originalFinishedLoading) {
                                Toast.makeText(itemView.getContext(), R.string.wait_to_download, Toast.LENGTH_SHORT).show();
                            } else {
                                if (!thumbnailReady && !originalReady) {
                                    Toast.makeText(itemView.getContext(), R.string.failed_to_download, Toast.LENGTH_SHORT).show();
                                } else {
                                    EventBus.getDefault().post(new DownloadImageButtonEvent(searchResult, originalReady));
                                }
                            }
                            onAdClosed();
                        }
                    }, 700);
                }
            });

            // For example, a 1920x1080 result shows three lines: "1920x1080", then os, then title.
            String info = searchResult.width + "x" + searchResult.height + "\n" + searchResult.os + "\n" + searchResult.title;
            binding.imageInfo.setText(info);

        }
    }

    public DetailRecyclerAdapter(Context context, GoogleSearchResult searchResult) {
        super(context);
        LogUtils.i("DetailRecyclerAdapter", "Precondition searchResult");
        SearchUtils.checkNotNull(searchResult);
        mSearchResult = searchResult;
    }

    /**
     * Adds one row for the header; with 10 results and the footer showing, the count is 12.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    /**
     * Position 0 is the header, type 3. Other positions are shifted down one before the base class
     * is asked, so with 10 results and loadingMore set, position 11 becomes 10 and returns footer
     * type 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return  3;
        }
        return super.getItemViewType(position - 1);
    }

    /**
     * The header starts a Glide request for the original at high priority, decoded as RGB_565,
     * with the 600x600 thumbnail as its error fallback. Each request has its own listener on the
     * holder. waitForLayout makes Glide size the request from the view once it has been laid out.
     * Result rows bind at position - 1 to skip the header.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DetailHolder) {
            DetailHolder detailHolder = (DetailHolder) holder;
            mGlide
                    .load(detailHolder.searchResult.originalUrl)
                    .error(mGlide.load(detailHolder.searchResult.thumbnailUrl).override(600, 600)
                            .listener(detailHolder.new ThumbnailRequestListener()))
                    .apply(new RequestOptions().priority(Priority.HIGH).format(DecodeFormat.PREFER_RGB_565))
                    .listener(detailHolder.new OriginalRequestListener())
                    .into(detailHolder.binding.detailImageView)
                    .waitForLayout();
        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).bind(showError);
        } else
            ((ImageViewHolder) holder).bind(mGlide, dataList, position -1, searchOption);
    }

    /**
     * Type 3 builds the header holder with mSearchResult; every other type goes to the base class.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 3) return new DetailHolder(parent, mSearchResult);
        return super.onCreateViewHolder(parent, viewType);
    }

}
