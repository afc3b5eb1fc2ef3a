/*
 * Uploads an image file to Google's search-by-image endpoint as a multipart form and turns the
 * HTML reply into a SearchOption for a follow-up search. Two DOTALL regexes pull the simg token
 * and the URL-encoded q value out of the body. The decoded query and the token are set on a new
 * SearchOption built from the context, and ImageSearchPageTask later adds that img as a simg: tbs
 * entry. Network errors and non-2xx statuses go to onError, while an unreadable body or missing
 * matches still succeed with empty strings.
 */
package com.dorveria.imagesearch.imagesearchman.api;

import android.content.Context;

import com.dorveria.imagesearch.App;
import com.dorveria.imagesearch.imagesearchman.search.SearchOption;
import com.dorveria.imagesearch.imagesearchman.util.LogUtils;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final
class ImageUploadTask
implements SingleOnSubscribe<SearchOption> {
    /**
     * The context is used only to construct the resulting SearchOption.
     */
    private final Context context;
    private final File file;

    public ImageUploadTask(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    @Override
    public void subscribe(SingleEmitter<SearchOption> emitter)
    throws Exception {
        // The query stays empty unless the q pattern matches and decodes.
        String query = "";
        Response response;
        try {
            OkHttpClient client = App.getClient();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.header("User-Agent", "Mozilla/5.0 (Linux; Android 8.0; Pixel 2 Build/OPD3.170816.012) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.88 Mobile Safari/537.36");
            requestBuilder.header("Referer", "https://www.google.com");
            requestBuilder.url("https://www.google.co.jp/searchbyimage/upload");
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
            bodyBuilder.setType(MultipartBody.FORM);
            // A null file fails with NullPointerException before any request is sent; because that
            // is not an IOException, the catch below does not handle it.
            if (this.file == null) throw new NullPointerException("file == null");
            // The file is sent in the part encoded_image, with file name filefile and no media
            // type.
            bodyBuilder.addFormDataPart("encoded_image", "filefile", RequestBody.create(null, this.file));
            requestBuilder.method("POST", bodyBuilder.build());
            response = client.newCall(requestBuilder.build()).execute();
        }
        catch (IOException iOException) {
            // A network error is emitted as the error.
            iOException.printStackTrace();
            emitter.onError(iOException);
            return;
        }
        if (!response.isSuccessful()) {
            // The status code is kept on GoogleApiException for the subscriber to read.
            emitter.onError(new GoogleApiException(response.code()));
            response.close();
        } else {
            String body;
            try {
                ResponseBody responseBody = response.body();
                // A null body is treated the same as an empty reply.
                if (responseBody != null) {
                    body = responseBody.string();
                } else {
                    body = "";
                }
            }
            catch (IOException iOException) {
                iOException.printStackTrace();
                // A read failure also falls back to an empty body, so the task still succeeds,
                // with an empty query and an empty img.
                body = "";
            }
            finally {
                // finally closes the response whether or not the read succeeded.
                response.close();
            }
            // DOTALL (flag 32) with a greedy prefix picks the last "tbs=simg:" value, ending at
            // the next "&amp".
            Matcher imageMatcher = Pattern.compile("^.+tbs=simg:(.+?)&amp", Pattern.DOTALL).matcher(body);
            // For a body containing tbs=simg:ABC&amp;, img becomes ABC; when nothing matches, img
            // is the empty string.
            String img = imageMatcher.find() ? imageMatcher.group(1) : "";
            // The greedy ^.+ settles on the last /search? that is still followed by a q= value
            // ending at &amp. Group 2 is that raw value, for example red+car.
            Matcher queryMatcher = Pattern.compile("^.+/search\\?(.*?)q=(.+?)&amp", Pattern.DOTALL).matcher(body);
            if (queryMatcher.find()) {
                try {
                    LogUtils.i("GoogleApi", "matcher2.group2=" + queryMatcher.group(2));
                    // Form decoding turns red+car into red car and turns %XX escapes into
                    // characters.
                    query = URLDecoder.decode(queryMatcher.group(2), "utf-8");
                }
                catch (UnsupportedEncodingException unsupportedEncodingException) {
                    // If decoding fails, query keeps its empty value.
                    unsupportedEncodingException.printStackTrace();
                }
            }
            SearchOption searchOption = new SearchOption(this.context);
            searchOption.query = query;
            searchOption.img = img;
            emitter.onSuccess(searchOption);
        }
    }
}
