/*
 * Fetches autocomplete suggestions for a query as an RxJava Single of plain-text strings.
 * subscribe builds a GET URL from fixed parameters and the URL-encoded query, runs it
 * synchronously on the shared client, cuts off everything before the first '[', and parses the
 * rest with Gson. The suggestions are the first element of the outer JSON array. Each one is an
 * array whose first element is an HTML string, which Html.fromHtml turns into text. Queries longer
 * than 100 characters succeed at once with an empty list and send no request.
 */
package com.dorveria.imagesearch.imagesearchman.api;

import android.os.Build;
import android.text.Html;
import android.util.Log;

import com.dorveria.imagesearch.App;
import com.dorveria.imagesearch.imagesearchman.util.LogUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

public final
class SuggestionTask
implements SingleOnSubscribe<ArrayList<String>> {
    /**
     * The raw query text, encoded only when the URL is built.
     */
    private final String query;

    public SuggestionTask(String query) {
        this.query = query;
    }

    @Override
    public void subscribe(SingleEmitter<ArrayList<String>> emitter)
    throws Exception {
        String searchQuery = this.query;
        // The length counts UTF-16 chars before encoding, so a query of exactly 100 chars is still
        // sent.
        if (searchQuery.length() > 100) {
            // The warning is logged only when GLOBAL_TESTING is set, but the empty result is
            // emitted either way.
            if (App.GLOBAL_TESTING) {
                Log.w("GoogleApi", "Google Suggest Api: query length is >100. returned empty array");
            }
            emitter.onSuccess(new ArrayList<>());
            return;
        }
        LogUtils.i("GoogleApi", "Start block1");
        Request request;
        try {
            Request.Builder requestBuilder = new Request.Builder();
            // URLEncoder uses form encoding, so red car is sent as q=red+car; all other parameters
            // are fixed.
            requestBuilder.url("https://www.google.com/complete/search" + "?hl=en" + "&client=img" + "&authuser=" + "0" + "&pq=google" + "&xssi=t" + "&gs_ri=gws-wiz-img" + "&q=" + URLEncoder.encode(searchQuery, "utf-8"));
            requestBuilder.get();
            requestBuilder.header("User-Agent", "Mozilla/5.0 (Linux; Android 8.0; Pixel 2 Build/OPD3.170816.012) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.88 Mobile Safari/537.36");
            requestBuilder.header("Referer", "https://www.google.com");
            request = requestBuilder.build();
        }
        catch (UnsupportedEncodingException unsupportedEncodingException) {
            LogUtils.exception("GoogleApi", unsupportedEncodingException);
            return;
        }
        catch (Exception exception) {
            LogUtils.exception("GoogleApi", "Exception1!");
            return;
        }
        LogUtils.i("GoogleApi", "Start block2");
        String body = null;
        Response response = null;
        try {
            // execute() blocks the subscribing thread until the reply arrives.
            response = App.getClient().newCall(request).execute();
            // A non-2xx status is only logged here, and the body is still read and parsed below.
            if (!response.isSuccessful()) {
                LogUtils.e("GoogleApi", "bad http status code:" + response.code());
            }
        }
        catch (IOException iOException) {
            LogUtils.exception("GoogleApi", "Exception2!");
            emitter.onError(iOException);
            return;
        }
        if (response == null) {
            LogUtils.e("GoogleApi", "response==null");
            return;
        }
        LogUtils.i("GoogleApi", "Start block3");
        try {
            // The response is closed as soon as the body has been read into a string.
            body = response.body().string();
            response.close();
            if (body != null) {
                // Skip any prefix before the JSON array
                int arrayStart = body.indexOf("[");
                if (arrayStart != -1) {
                    body = body.substring(arrayStart);
                }
            } else {
                LogUtils.e("GoogleApi", "stringBody is null!");
                LogUtils.i("GoogleApi", "stringBody=");
            }
        }
        catch (IOException iOException) {
            LogUtils.exception("GoogleApi", iOException);
        }
        catch (Exception exception) {
            LogUtils.exception("GoogleApi", "Exception23");
        }
        StringReader reader = new StringReader(body);
        // One lenient JSON value; trailing content after it is rejected.
        JsonElement jsonElement = JsonParser.parseReader(reader);
        // The outer value must be an array whose element 0 is the suggestion array. Any other
        // shape makes getAsJsonArray throw IllegalStateException, which is not caught in this
        // method.
        JsonArray suggestionArray = jsonElement.getAsJsonArray().get(0).getAsJsonArray();
        ArrayList<String> suggestions = new ArrayList<>(suggestionArray.size());
        LogUtils.i("GoogleApi", "JsonArray#size=" + suggestionArray.size());
        for (JsonElement item : suggestionArray) {
            // Each entry is itself an array whose element 0 is the suggestion with HTML markup;
            // for example, ["red <b>car</b>",0] becomes red car.
            String html = item.getAsJsonArray().get(0).getAsString();
            // On API 24 and later the flags overload is used with the legacy mode; older
            // versions use the one-argument form.
            suggestions.add((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html)).toString());
        }
        // The list keeps the server's order, and an empty suggestion array gives an empty list.
        emitter.onSuccess(suggestions);
        LogUtils.i("GoogleApi", "Success on Suggestions");
    }
}
