package com.dorveria.imagesearch.imagesearchman.p257w;

import android.preference.PreferenceManager;
import android.text.Html;

import com.dorveria.imagesearch.App;
import com.dorveria.imagesearch.imagesearchman.p254a0.GoogleSearchApiResponse;
import com.dorveria.imagesearch.imagesearchman.search.SearchOption;
import com.google.gson.Gson;

import h.a.h_2;
import h.a.j_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import k.b0;
import k.r;
import k.v;
import k.x;
import k.y;

/**
 * Builds the search URL for one page of results from SearchOption, the safe-search preference and
 * an optional reverse-image id. It then emits the parsed ".rg_meta" entries.
 */
public final
class ImageSearchPageTask
implements j_2<ArrayList<GoogleSearchResult>> {
    private final int page;
    private final String reverseImageId;
    private final SearchOption searchOption;

    public ImageSearchPageTask(SearchOption searchOption, int page, String reverseImageId) {
        this.searchOption = searchOption;
        this.page = page;
        this.reverseImageId = reverseImageId;
    }

    @Override
    public void subscribe(h_2<ArrayList<GoogleSearchResult>> emitter)
    throws Exception {
        SearchOption option = this.searchOption;
        r.a urlBuilder = new r.a();
        urlBuilder.h("https");
        urlBuilder.e("www.google.com");
        urlBuilder.g("search", 0, 6, false, false);
        urlBuilder.b("q", option.query);
        urlBuilder.b("tbm", "isch");
        urlBuilder.b("hl", String.valueOf(option.locale));
        // page is 1-based: page 1 sends ijn=0&start=0, page 3 sends ijn=2&start=200.
        int pageIndex = this.page - 1;
        urlBuilder.b("ijn", String.valueOf(pageIndex));
        urlBuilder.b("start", String.valueOf(pageIndex * 100));
        urlBuilder.b("asearch", "ichunk");
        urlBuilder.b("yv", "3");
        urlBuilder.a("async", "_id:rg_s,_pms:s,_fmt:pc");
        // Safe search is on when the preference has never been set.
        if (PreferenceManager.getDefaultSharedPreferences(App.appContext).getBoolean("pref_is_safe_search_enabled", true)) {
            urlBuilder.b("safe", "active");
        }
        // Filters are joined into one "tbs" value in this fixed order: rimg, simg, color, type,
        // size, time, license. Empty ones are skipped. reverseImageId and option.img must be
        // non-null because isEmpty is called on them.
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
        // Each entry is followed by a comma, so two filters give "rimg:X,simg:Y,". No tbs
        // parameter is sent when the list is empty.
        if (tbsParams.size() > 0) {
            StringBuilder tbs = new StringBuilder();
            for (int index = 0; index < tbsParams.size(); index++) {
                tbs.append(tbsParams.get(index));
                tbs.append(",");
            }
            urlBuilder.a("tbs", String.valueOf(tbs));
        }
        f.t.b.a.x0.a.i("GoogleApi", "target page: " + this.page);
        f.t.b.a.x0.a.i("GoogleApi", "search with this options: " + option + " rimg:" + this.reverseImageId);
        // A network failure leaves response null. That path only logs, so the emitter gets neither
        // a value nor an error.
        b0 response = null;
        try {
            v client = App.getClient();
            y.a requestBuilder = new y.a();
            requestBuilder.a_4 = urlBuilder.c();
            requestBuilder.b();
            requestBuilder.c("User-Agent", "Mozilla/5.0 (Linux; Android 8.0; Pixel 2 Build/OPD3.170816.012) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.88 Mobile Safari/537.36");
            requestBuilder.c("Referer", "https://www.google.com");
            response = ((x) client.a(requestBuilder.a())).b();
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
        }
        if (response != null) {
            // A bad status emits an error but does not return. The body is still read and parsed,
            // so results may be emitted after the error.
            if (!response.f()) {
                IOException statusException = new IOException("bad http status code:" + response.c);
                ((h.a.p.e.b.a.a_2) emitter).a(statusException);
            }
            try {
                String body = response.g_4.string();
                response.close();
                Iterator iterator = g.e.b.d.a.H0(body).K("body").a(".rg_meta").iterator();
                ArrayList<GoogleSearchResult> results = new ArrayList<>();
                while (iterator.hasNext()) {
                    GoogleSearchApiResponse apiResponse = new Gson().b(((m.b.e.h_2) iterator.next()).L(), GoogleSearchApiResponse.class);
                    f.t.b.a.x0.a.i("GoogleApi", "Precondition apiResponse Element");
                    g.b.c.a.checkNotNull(apiResponse);
                    GoogleSearchResult googleSearchResult = new GoogleSearchResult();
                    googleSearchResult.title = String.valueOf(Html.fromHtml(apiResponse.pt));
                    // Any parse failure, including a non-numeric oh or ow, ends the page with an
                    // error; entries parsed so far are dropped.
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
                    f.t.b.a.x0.a.i("GoogleApi", "Searchresult=" + googleSearchResult);
                }
                ((h.a.p.e.b.a.a_2) emitter).b(results);
            }
            catch (NullPointerException | IndexOutOfBoundsException runtimeException) {
                f.t.b.a.x0.a.e("GoogleApi", " failed to parse image search api response: " + runtimeException.getMessage());
                ((h.a.p.e.b.a.a_2) emitter).a(runtimeException);
            }
            catch (Exception exception) {
                f.t.b.a.x0.a.e("GoogleApi", "failed to parse image search api response 2: " + exception.getMessage());
                ((h.a.p.e.b.a.a_2) emitter).a(exception);
            }
        } else {
            f.t.b.a.x0.a.e("GoogleApi", "failed to execute image search api. Response==null");
        }
    }
}
