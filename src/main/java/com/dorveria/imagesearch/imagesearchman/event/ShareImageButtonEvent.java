/*
 * Final-field message read by DetailScreenFragment's subscriber, where originalReady true shares
 * the result's original URL and false its thumbnail URL.
 */
package com.dorveria.imagesearch.imagesearchman.event;

import com.dorveria.imagesearch.imagesearchman.api.GoogleSearchResult;

/**
 * 画像共有ボタンを押すと発行される。
 * イベント経由で押下したことを呼び出し元に伝える
 */
public class ShareImageButtonEvent {
    public final GoogleSearchResult searchResult;
    public final boolean originalReady;

    public ShareImageButtonEvent(GoogleSearchResult searchResult, boolean originalReady) {
        this.searchResult = searchResult;
        this.originalReady = originalReady;
    }
}
