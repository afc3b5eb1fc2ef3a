package com.dorveria.imagesearch.imagesearchman.screen;

import com.dorveria.imagesearch.imagesearchman.adapter.DownloadedImagesRecyclerAdapter;

/**
 * The item click listener DownloadedImagesScreenFragment gives its adapter. The adapter reaches
 * the fragment through this$0 to navigate from it to the one-image screen.
 */
public class DownloadedImagesScreenFragment$1 implements DownloadedImagesRecyclerAdapter.OnItemClickListener
{
    public final DownloadedImagesScreenFragment this$0;

    public DownloadedImagesScreenFragment$1(DownloadedImagesScreenFragment fragment)
    {
        this.this$0 = fragment;
    }
}
