package com.dorveria.imagesearch.imagesearchman.p257w;

import android.content.Context;

import com.dorveria.imagesearch.App;
import com.dorveria.imagesearch.imagesearchman.search.SearchOption;

import h.a.h_2;
import h.a.j_2;
import h.a.p.e.b.a;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import k.b0;
import k.d0;
import k.u;
import k.v;
import k.x;
import k.y;
import k.z;

/**
 * Uploads the file as multipart field "encoded_image". The reply is turned into a SearchOption
 * whose query and img come from links in the returned page.
 */
public final
class ImageUploadTask
implements j_2<SearchOption> {
    private final Context context;
    private final File file;

    public ImageUploadTask(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    @Override
    public void subscribe(h_2<SearchOption> emitter)
    throws Exception {
        String query = "";
        b0 response;
        try {
            v client = App.getClient();
            y.a requestBuilder = new y.a();
            requestBuilder.c("User-Agent", "Mozilla/5.0 (Linux; Android 8.0; Pixel 2 Build/OPD3.170816.012) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.88 Mobile Safari/537.36");
            requestBuilder.c("Referer", "https://www.google.com");
            requestBuilder.e("https://www.google.co.jp/searchbyimage/upload");
            u.a bodyBuilder = new u.a();
            bodyBuilder.b(u.f);
            // A null file fails before any request is sent. The NullPointerException is not caught
            // here and leaves subscribe.
            if (this.file == null) throw new NullPointerException("file == null");
            bodyBuilder.a("encoded_image", "filefile", new z(null, this.file));
            if (bodyBuilder.c.isEmpty()) {
                throw new IllegalStateException("Multipart body must have at least one part.");
            }
            requestBuilder.d("POST", new u(bodyBuilder.a, bodyBuilder.b, bodyBuilder.c));
            response = ((x) client.a(requestBuilder.a())).b();
        }
        catch (IOException iOException) {
            // On a network error nothing is emitted; the task just returns.
            iOException.printStackTrace();
            return;
        }
        if (!response.f()) {
            // A non-success status is reported as GoogleApiException carrying the HTTP status
            // code.
            GoogleApiException apiException = new GoogleApiException(response.c);
            ((a.a_2) emitter).a(apiException);
            response.close();
        } else {
            String body;
            try {
                d0 responseBody = response.g_4;
                if (responseBody != null) {
                    body = responseBody.string();
                } else {
                    // A missing or unreadable body becomes "", so the emitted SearchOption has an
                    // empty query and img.
                    body = "";
                }
            }
            catch (IOException iOException) {
                iOException.printStackTrace();
                body = "";
            }
            finally {
                response.close();
            }
            // DOTALL (flag 32) with a greedy prefix picks the last "tbs=simg:" value, ending at
            // the next "&amp".
            Matcher imageMatcher = Pattern.compile("^.+tbs=simg:(.+?)&amp", 32).matcher(body);
            String img = imageMatcher.find() ? imageMatcher.group(1) : "";
            // query is the URL-decoded q parameter of a "/search?" link. If no link matches, query
            // stays "".
            Matcher queryMatcher = Pattern.compile("^.+/search\\?(.*?)q=(.+?)&amp", 32).matcher(body);
            if (queryMatcher.find()) {
                try {
                    f.t.b.a.x0.a.i("GoogleApi", "matcher2.group2=" + queryMatcher.group(2));
                    query = URLDecoder.decode(queryMatcher.group(2), "utf-8");
                }
                catch (UnsupportedEncodingException unsupportedEncodingException) {
                    unsupportedEncodingException.printStackTrace();
                }
            }
            SearchOption searchOption = new SearchOption(this.context);
            searchOption.query = query;
            searchOption.img = img;
            ((a.a_2) emitter).b(searchOption);
        }
    }
}
