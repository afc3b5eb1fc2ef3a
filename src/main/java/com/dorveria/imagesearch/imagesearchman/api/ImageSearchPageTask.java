/*
 * Fetches one page of image results as an RxJava Single. subscribe builds a search URL from the
 * SearchOption, the 1-based page number and an optional reverse-image id, runs it synchronously on
 * the shared OkHttp client, and turns each rg_meta element of the returned HTML into a
 * GoogleSearchResult. The img value that ImageUploadTask extracts from an upload reply reaches
 * this class through SearchOption and becomes a simg: entry of the tbs parameter. A non-2xx status
 * or a parse failure goes to onError, and a full parse goes to onSuccess.
 */
package com.dorveria.imagesearch.imagesearchman.api;

import android.preference.PreferenceManager;
import android.text.Html;

import com.dorveria.imagesearch.App;
import com.dorveria.imagesearch.imagesearchman.model.GoogleSearchApiResponse;
import com.dorveria.imagesearch.imagesearchman.search.SearchOption;
import com.dorveria.imagesearch.imagesearchman.util.LogUtils;
import com.google.gson.Gson;

import com.dorveria.imagesearch.imagesearchman.util.SearchUtils;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public final
class ImageSearchPageTask
implements SingleOnSubscribe<ArrayList<GoogleSearchResult>> {
    /**
     * The page number is 1-based, so page 1 maps to ijn=0 and start=0.
     */
    private final int page;
    /**
     * Sent as a rimg: tbs entry, and the empty string leaves it out; it must not be null, because
     * isEmpty is called on it.
     */
    private final String reverseImageId;
    private final SearchOption searchOption;

    public ImageSearchPageTask(SearchOption searchOption, int page, String reverseImageId) {
        this.searchOption = searchOption;
        this.page = page;
        this.reverseImageId = reverseImageId;
    }

    @Override
    public void subscribe(SingleEmitter<ArrayList<GoogleSearchResult>> emitter)
    throws Exception {
        SearchOption option = this.searchOption;
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
        urlBuilder.scheme("https");
        urlBuilder.host("www.google.com");
        urlBuilder.addPathSegment("search");
        urlBuilder.addQueryParameter("q", option.query);
        urlBuilder.addQueryParameter("tbm", "isch");
        urlBuilder.addQueryParameter("hl", String.valueOf(option.locale));
        // Page 3 gives pageIndex 2, so the URL carries ijn=2 and start=200, with start advancing
        // by 100 for each page.
        int pageIndex = this.page - 1;
        urlBuilder.addQueryParameter("ijn", String.valueOf(pageIndex));
        urlBuilder.addQueryParameter("start", String.valueOf(pageIndex * 100));
        urlBuilder.addQueryParameter("asearch", "ichunk");
        urlBuilder.addQueryParameter("yv", "3");
        // This parameter uses the encoded variant, so the value goes in as written rather than
        // being percent-encoded again.
        urlBuilder.addEncodedQueryParameter("async", "_id:rg_s,_pms:s,_fmt:pc");
        // Safe search is on when the preference has never been set.
        if (PreferenceManager.getDefaultSharedPreferences(App.appContext).getBoolean("pref_is_safe_search_enabled", true)) {
            urlBuilder.addQueryParameter("safe", "active");
        }
        // tbs entries are collected in a fixed order: rimg, simg, color, type, size, time and then
        // license. Any option whose param is the empty string is skipped.
        ArrayList<String> tbsParams = new ArrayList<>();
        if (!this.reverseImageId.isEmpty()) {
            tbsParams.add("rimg:" + this.reverseImageId);
        }
        if (!option.img.isEmpty()) {
            tbsParams.add("simg:" + option.img);
        }
        if (!option.color.param.equals("")) {
            tbsParams.add(option.color.param);
        }
        if (!option.type.param.equals("")) {
            tbsParams.add(option.type.param);
        }
        if (!option.size.param.equals("")) {
            tbsParams.add(option.size.param);
        }
        if (!option.time.param.equals("")) {
            tbsParams.add(option.time.param);
        }
        if (!option.license.param.equals("")) {
            tbsParams.add(option.license.param);
        }
        // Each entry is followed by a comma, so a rimg id R plus a color param C give
        // tbs=rimg:R,C, with the comma at the end. With no entries, tbs is not added at all.
        if (tbsParams.size() > 0) {
            StringBuilder tbs = new StringBuilder();
            for (int index = 0; index < tbsParams.size(); index++) {
                tbs.append(tbsParams.get(index));
                tbs.append(",");
            }
            urlBuilder.addEncodedQueryParameter("tbs", String.valueOf(tbs));
        }
        LogUtils.i("GoogleApi", "target page: " + this.page);
        LogUtils.i("GoogleApi", "search with this options: " + option + " rimg:" + this.reverseImageId);
        // A network failure is emitted as the error.
        Response response = null;
        try {
            // execute() runs synchronously on whichever thread subscribes.
            OkHttpClient client = App.getClient();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(urlBuilder.build());
            requestBuilder.get();
            // The same mobile browser User-Agent and Referer pair is also set in ImageUploadTask
            // and SuggestionTask.
            requestBuilder.header("User-Agent", "Mozilla/5.0 (Linux; Android 8.0; Pixel 2 Build/OPD3.170816.012) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.88 Mobile Safari/537.36");
            requestBuilder.header("Referer", "https://www.google.com");
            response = client.newCall(requestBuilder.build()).execute();
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
            emitter.onError(iOException);
        }
        if (response != null) {
            // A bad status emits an error and ends the task; the body is not parsed.
            if (!response.isSuccessful()) {
                emitter.onError(new IOException("bad http status code:" + response.code()));
                response.close();
                return;
            }
            try {
                // The body is read in full before the response is closed, so all parsing below
                // works on the string alone.
                String body = response.body().string();
                response.close();
                // Each rg_meta element inside body holds one result's JSON as its text. A page
                // with no such elements passes an empty list to onSuccess.
                Iterator iterator = Jsoup.parse(body).select("body").select(".rg_meta").iterator();
                ArrayList<GoogleSearchResult> results = new ArrayList<>();
                while (iterator.hasNext()) {
                    // The element text is parsed as JSON into a GoogleSearchApiResponse, using a
                    // new Gson for each element.
                    GoogleSearchApiResponse apiResponse = new Gson().fromJson(((Element) iterator.next()).text(), GoogleSearchApiResponse.class);
                    LogUtils.i("GoogleApi", "Precondition apiResponse Element");
                    SearchUtils.checkNotNull(apiResponse);
                    GoogleSearchResult googleSearchResult = new GoogleSearchResult();
                    // pt goes through Html.fromHtml so that markup and entities in the title
                    // become plain text.
                    googleSearchResult.title = String.valueOf(Html.fromHtml(apiResponse.pt));
                    // oh and ow are parsed as decimal integers. A missing or non-numeric value
                    // throws, and the catch blocks below then fail the whole page instead of
                    // skipping that one entry.
                    googleSearchResult.height = Integer.parseInt(apiResponse.oh);
                    googleSearchResult.width = Integer.parseInt(apiResponse.ow);
                    googleSearchResult.thumbnailUrl = apiResponse.tu;
                    googleSearchResult.format = apiResponse.ity;
                    googleSearchResult.os = apiResponse.os;
                    googleSearchResult.resultId = apiResponse.id;
                    googleSearchResult.originalUrl = apiResponse.ou;
                    googleSearchResult.websiteUrl = apiResponse.ru;
                    googleSearchResult.resultRid = apiResponse.rid;
                    results.add(googleSearchResult);
                    LogUtils.i("GoogleApi", "Searchresult=" + googleSearchResult);
                }
                emitter.onSuccess(results);
            }
            catch (NullPointerException | IndexOutOfBoundsException runtimeException) {
                LogUtils.e("GoogleApi", " failed to parse image search api response: " + runtimeException.getMessage());
                emitter.onError(runtimeException);
            }
            catch (Exception exception) {
                LogUtils.e("GoogleApi", "failed to parse image search api response 2: " + exception.getMessage());
                emitter.onError(exception);
            }
        } else {
            // This branch is reached only after the IOException catch above, which has already
            // emitted the error.
            LogUtils.e("GoogleApi", "failed to execute image search api. Response==null");
        }
    }
}
