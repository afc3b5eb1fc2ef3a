package com.dorveria.imagesearch.imagesearchman.p257w;

import android.os.Build;
import android.text.Html;
import android.util.Log;

import com.dorveria.imagesearch.App;

import g.e.e.g_2;
import g.e.e.k_2;
import g.e.e.l_2;
import g.e.e.r;
import g.e.e.x.b;
import g.e.e.x.d;

import h.a.h_2;
import h.a.j_2;
import h.a.p.e.b.a;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import k.b0;
import k.x;
import k.y;

/**
 * Fetches suggestions for a query and emits them as plain strings with HTML markup removed.
 */
public final
class SuggestionTask
implements j_2<ArrayList<String>> {
    private final String query;

    public SuggestionTask(String query) {
        this.query = query;
    }

    @Override
    public void subscribe(h_2<ArrayList<String>> emitter)
    throws Exception {
        String searchQuery = this.query;
        // Queries over 100 characters are never sent; an empty list is emitted instead.
        if (searchQuery.length() > 100) {
            if (App.GLOBAL_TESTING) {
                Log.w("GoogleApi", "Google Suggest Api: query length is >100. returned empty array");
            }
            ArrayList<String> emptyList = new ArrayList<>();
            ((a.a_2) emitter).b(emptyList);
            return;
        }
        f.t.b.a.x0.a.i("GoogleApi", "Start block1");
        y request;
        try {
            y.a requestBuilder = new y.a();
            requestBuilder.e("https://www.google.com/complete/search" + "?hl=en" + "&client=img" + "&authuser=" + "0" + "&pq=google" + "&xssi=t" + "&gs_ri=gws-wiz-img" + "&q=" + URLEncoder.encode(searchQuery, "utf-8"));
            requestBuilder.b();
            requestBuilder.c("User-Agent", "Mozilla/5.0 (Linux; Android 8.0; Pixel 2 Build/OPD3.170816.012) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.88 Mobile Safari/537.36");
            requestBuilder.c("Referer", "https://www.google.com");
            request = requestBuilder.a();
        }
        catch (UnsupportedEncodingException unsupportedEncodingException) {
            // If the request cannot be built, the task returns without emitting anything.
            f.t.b.a.x0.a.exception("GoogleApi", unsupportedEncodingException);
            return;
        }
        catch (Exception exception) {
            f.t.b.a.x0.a.exception("GoogleApi", "Exception1!");
            return;
        }
        f.t.b.a.x0.a.i("GoogleApi", "Start block2");
        String body = null;
        b0 response = null;
        try {
            response = ((x) App.getClient().a(request)).b();
            // A bad status is only logged, and the body is still parsed.
            if (!response.f()) {
                f.t.b.a.x0.a.e("GoogleApi", "bad http status code:" + response.c);
            }
        }
        catch (IOException iOException) {
            f.t.b.a.x0.a.exception("GoogleApi", "Exception2!");
        }
        // No response means nothing is emitted, neither a list nor an error.
        if (response == null) {
            f.t.b.a.x0.a.e("GoogleApi", "response==null");
            return;
        }
        f.t.b.a.x0.a.i("GoogleApi", "Start block3");
        try {
            body = response.g_4.string();
            response.close();
            if (body != null) {
                // Skip any prefix before the JSON array
                int arrayStart = body.indexOf("[");
                // Without a "[" the body is left as it is, and the JSON parse below will usually
                // fail.
                if (arrayStart != -1) {
                    body = body.substring(arrayStart);
                }
            } else {
                f.t.b.a.x0.a.e("GoogleApi", "stringBody is null!");
                f.t.b.a.x0.a.i("GoogleApi", "stringBody=");
            }
        }
        catch (IOException iOException) {
            f.t.b.a.x0.a.exception("GoogleApi", iOException);
        }
        catch (Exception exception) {
            f.t.b.a.x0.a.exception("GoogleApi", "Exception23");
        }
        StringReader reader = new StringReader(body);
        g.e.e.j_2 jsonElement;
        try {
            g.e.e.x.a jsonReader = new g.e.e.x.a(reader);
            jsonElement = g.e.b.d.a.I0(jsonReader);
            // Unless the parsed element is an l_2, trailing content after the first JSON value is
            // rejected.
            if (!(jsonElement instanceof l_2) && jsonReader.c0() != b.END_DOCUMENT) {
                throw new r("Did not consume the entire document.");
            }
        }
        catch (d malformedException) {
            throw new r(malformedException);
        }
        catch (IOException iOException) {
            throw new k_2(iOException);
        }
        catch (NumberFormatException numberFormatException) {
            throw new r(numberFormatException);
        }
        // Only element 0 of the top-level array is read, and from each of its items only element
        // 0, as HTML text.
        g_2 suggestionArray = jsonElement.a().a.get(0).a();
        ArrayList<String> suggestions = new ArrayList<>(suggestionArray.a.size());
        f.t.b.a.x0.a.i("GoogleApi", "JsonArray#size=" + suggestionArray.a.size());
        for (g.e.e.j_2 item : suggestionArray) {
            String html = item.a().a.get(0).c();
            // On API 24 and later the flags overload is used with 0, the legacy mode; older
            // versions use the one-argument form.
            suggestions.add((Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(html, 0) : Html.fromHtml(html)).toString());
        }
        ((a.a_2) emitter).b(suggestions);
        f.t.b.a.x0.a.i("GoogleApi", "Success on Suggestions");
    }
}
