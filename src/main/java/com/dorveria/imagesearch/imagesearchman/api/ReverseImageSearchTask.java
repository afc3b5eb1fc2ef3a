/*
 * Builds the async detail-page URL for one result, fetches it with the shared App client, then
 * reads the same body twice: once with a regex for the "rimg:" id and once with Jsoup for
 * ".rg_meta" elements. Each of those elements holds JSON that Gson maps to
 * GoogleSearchApiResponse, whose fields are copied into a new GoogleSearchResult. The id and the
 * list are then stored in one GoogleSearchPage and emitted once. An emitted non-empty id is what
 * ImageSearchPageTask takes as its reverseImageId to add the "rimg:" filter.
 */
package com.dorveria.imagesearch.imagesearchman.api;

import android.net.Uri;
import android.text.Html;

import com.dorveria.imagesearch.App;
import com.dorveria.imagesearch.imagesearchman.model.GoogleSearchApiResponse;
import com.dorveria.imagesearch.imagesearchman.util.LogUtils;
import com.google.gson.Gson;

import com.dorveria.imagesearch.imagesearchman.util.SearchUtils;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * Fetches one result's detail page and emits a GoogleSearchPage with the "rimg" id found in it and
 * any ".rg_meta" results.
 */
public final
class ReverseImageSearchTask
implements SingleOnSubscribe<GoogleSearchPage> {
    private final String docId;
    private final String imageId;
    private final String query;

    /**
     * The argument order (imageId, query, docId) differs from the field order, so callers passing
     * three strings must keep this order.
     */
    public ReverseImageSearchTask(String imageId, String query, String docId) {
        this.imageId = imageId;
        this.query = query;
        this.docId = docId;
    }

    @Override
    public void subscribe(SingleEmitter<GoogleSearchPage> emitter)
    throws Exception {
        // Stays "" when the body has no "rimg:…&amp" match, and ImageSearchPageTask then sends no
        // rimg filter.
        String reverseImageId = "";
        Request.Builder requestBuilder = new Request.Builder();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://www.google.co.jp/async/imgrc?imgdii=");
        // imageId and query are percent-encoded, but docId is appended as given, so it must
        // already be URL-safe.
        stringBuilder.append(Uri.encode(this.imageId, "utf-8"));
        stringBuilder.append("&q=");
        stringBuilder.append(Uri.encode(this.query, "utf-8"));
        stringBuilder.append("&docid=");
        stringBuilder.append(this.docId);
        // Fixed async options appended after docId; they are sent unencoded as part of the raw URL
        // string.
        stringBuilder.append("&uact=3&iact=rc&async=cidx:1,saved:0,iu:0,lp:0,_fmt:prog");
        requestBuilder.url(stringBuilder.toString());
        requestBuilder.get();
        requestBuilder.header("User-Agent",
                "Mozilla/5.0 (Linux; Android 8.0; Pixel 2 Build/OPD3.170816.012) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.88 Mobile Safari/537.36");
        requestBuilder.header("Referer", "https://www.google.com");
        Request request = requestBuilder.build();
        Response response = null;
        String asyncResponse = "";
        // A failed request or bad status is emitted as the error; the body was already read and
        // closed.
        try {
            response = App.getClient().newCall(request).execute();
            asyncResponse = response.body().string();
            if (!response.isSuccessful()) {
                throw new IOException("bad http status code:" + response.code());
            }
        } catch (IOException e) {
            e.printStackTrace();
            emitter.onError(e);
            return;
        }
        // Reached only after execute returned and the status check passed, so response is set
        // here.
        if (response != null) {
            response.close();
        }
        // Starts with an empty id and list; both are replaced only when parsing reaches onSuccess.
        GoogleSearchPage searchPage = new GoogleSearchPage();
        try {
            // Pattern.DOTALL makes ".+" span line breaks. The greedy prefix makes the
            // last "rimg:" win, and the id stops at the first "&amp" after it.
            Matcher matcher = Pattern.compile("^.+rimg:(.+?)&amp", Pattern.DOTALL).matcher(asyncResponse);
            if (matcher.find()) {
                // For a body containing "rimg:AAA&amp … rimg:BBB&amp", group 1 is "BBB".
                reverseImageId = matcher.group(1);
            }
            // The regex and Jsoup scan the same text independently, so an id can be found even
            // when no results parse, and the other way round.
            Iterator iterator = Jsoup.parse(asyncResponse).select("body").select(".rg_meta").iterator();
            ArrayList<GoogleSearchResult> results = new ArrayList<>();
            while (iterator.hasNext()) {
                Element element = (Element) iterator.next();
                LogUtils.i("GoogleApi", "API PRE Response = " + element.text());
                // Malformed JSON throws Gson's JsonSyntaxException, which is not a
                // NumberFormatException, so the catch below does not handle it and it leaves
                // subscribe.
                GoogleSearchApiResponse apiResponse = new Gson().fromJson(element.text(), GoogleSearchApiResponse.class);
                LogUtils.i("GoogleApi", "ApiResponse=" + apiResponse);
                SearchUtils.checkNotNull(apiResponse);
                GoogleSearchResult googleSearchResult = new GoogleSearchResult();
                // Html.fromHtml turns tags and entities in the title into plain text, for example
                // "a &amp; b" becomes "a & b".
                googleSearchResult.title = String.valueOf(Html.fromHtml(apiResponse.pt));
                // A non-numeric oh or ow throws NumberFormatException, which drops the whole page:
                // the emitter gets the error, not the items parsed so far.
                googleSearchResult.height = Integer.parseInt(apiResponse.oh);
                googleSearchResult.width = Integer.parseInt(apiResponse.ow);
                // The remaining fields are copied as given, so any key missing from the JSON
                // leaves that field null.
                googleSearchResult.thumbnailUrl = apiResponse.tu;
                googleSearchResult.format = apiResponse.ity;
                googleSearchResult.os = apiResponse.os;
                googleSearchResult.resultId = apiResponse.id;
                googleSearchResult.originalUrl = apiResponse.ou;
                googleSearchResult.websiteUrl = apiResponse.ru;
                // rid goes to resultRid and id to resultId; GoogleSearchResult.toString prints
                // them under the labels "f28658h" and "f28659i".
                googleSearchResult.resultRid = apiResponse.rid;
                LogUtils.i("GoogleApi", "API Response = " + apiResponse);
                results.add(googleSearchResult);
            }
            LogUtils.i("GoogleApi", "suggest api response(rimg):" + reverseImageId);
            searchPage.reverseImageId = reverseImageId;
            // With no ".rg_meta" elements this is an empty list, and the page is still emitted as
            // a success.
            searchPage.searchResults = results;
            emitter.onSuccess(searchPage);
        }
        catch (NumberFormatException numberFormatException) {
            LogUtils.e("GoogleApi", "parse error. commentoutedJsonString: %s" + this.query);
            emitter.onError(numberFormatException);
        }
    }
}
