/*
 * Tests the request and parsing rules behind searching, with no network. canned installs a static
 * client whose interceptor records each request and answers with a set status and body. Each test
 * calls a SearchUtils method or ImageUploadTask, checks the URL or body it sent, and checks what
 * the parser makes of well-formed, malformed, empty and error replies. meta builds one escaped
 * result element and assertParsed checks all of its fields at once.
 */
package com.dorveria.imagesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.dorveria.imagesearch.imagesearchman.api.GoogleApiException;
import com.dorveria.imagesearch.imagesearchman.api.GoogleSearchPage;
import com.dorveria.imagesearch.imagesearchman.api.GoogleSearchResult;
import com.dorveria.imagesearch.imagesearchman.api.ImageUploadTask;
import com.dorveria.imagesearch.imagesearchman.search.SearchColor;
import com.dorveria.imagesearch.imagesearchman.search.SearchLicense;
import com.dorveria.imagesearch.imagesearchman.search.SearchOption;
import com.dorveria.imagesearch.imagesearchman.search.SearchSize;
import com.dorveria.imagesearch.imagesearchman.search.SearchTime;
import com.dorveria.imagesearch.imagesearchman.search.SearchType;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.dorveria.imagesearch.imagesearchman.util.SearchUtils;
import io.reactivex.Single;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The rules searching rests on: the search URL, the response parsers, upload and suggestions. */
public class SearchRulesTest extends AppTestCase {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Collects every request across canned calls within one test; lastUrl reads the newest.
     */
    private final List<Request> requests = new ArrayList<>();
    private int code = 200;
    private String body = "";

    /** The app's client answers every call with code and body, recording the request. */
    private void canned(int code, String body) {
        this.code = code;
        this.body = body;
        // The lambda reads this.code and this.body at call time, and no request ever reaches the
        // network.
        App.okHttpClient = new OkHttpClient.Builder().addInterceptor(chain -> {
            requests.add(chain.request());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(this.code).message("-")
                    .body(ResponseBody.create(MediaType.parse("text/html"), this.body)).build();
        }).build();
    }

    @After
    public void restoreClient() {
        App.okHttpClient = null;
    }

    private HttpUrl lastUrl() {
        return requests.get(requests.size() - 1).url();
    }

    private static Throwable error(Single<?> single) {
        try {
            single.blockingGet();
        } catch (RuntimeException e) {
            // blockingGet wraps checked exceptions in a RuntimeException, so their cause is
            // returned; a NumberFormatException is returned as thrown.
            return e.getCause() != null && !(e instanceof NumberFormatException) ? e.getCause() : e;
        }
        // Reached only when the Single succeeded, which fails the test.
        throw new AssertionError("no error");
    }

    private static String meta(String ow) {
        // The JSON is HTML-escaped with &quot;, and the title is escaped twice, so &amp;amp; must
        // come out as a single & in assertParsed; ow becomes the value read as width, and a
        // non-number makes parsing fail.
        return "<div class=\"rg_meta notranslate\">{&quot;id&quot;:&quot;i1&quot;,&quot;rid&quot;:&quot;d-i1&quot;,&quot;pt&quot;:&quot;Tom &amp;amp; Jerry&quot;,"
                + "&quot;ity&quot;:&quot;png&quot;,&quot;ow&quot;:&quot;" + ow + "&quot;,&quot;oh&quot;:&quot;300&quot;,&quot;tu&quot;:&quot;http://t/1&quot;,"
                + "&quot;ou&quot;:&quot;http://o/1&quot;,&quot;ru&quot;:&quot;http://p/1&quot;,&quot;os&quot;:&quot;12KB&quot;}</div>";
    }

    private static void assertParsed(GoogleSearchResult result) {
        // One list comparison shows every mismatching field at once.
        assertEquals(Arrays.asList("Tom & Jerry", 400, 300, "http://t/1", "http://o/1", "http://p/1", "12KB", "png", "i1", "d-i1"),
                Arrays.asList(result.title, result.width, result.height, result.thumbnailUrl, result.originalUrl, result.websiteUrl,
                        result.os, result.format, result.resultId, result.resultRid));
    }

    @Test
    public void searchUrlFromPageSafeSearchAndFilters() {
        canned(200, "");
        SearchOption option = new SearchOption(context);
        option.query = "red cat";
        option.img = "S1";
        option.color = SearchColor.RED;
        option.type = SearchType.PHOTO;
        option.size = SearchSize.LT_VGA;
        option.time = SearchTime.PAST_WEEK;
        option.license = SearchLicense.LABELED_FOR_REUSE;
        SearchUtils.fetchResultPage(option, 3, "R1").blockingGet();
        HttpUrl url = lastUrl();
        // Page 3 becomes ijn=2 and start=200 (page 1 below gives 0 and 0); tbs joins the reverse
        // id R1, the simg id and each filter, each followed by a comma.
        assertEquals("https://www.google.com/search?q=red%20cat&tbm=isch&hl=en_US&ijn=2&start=200&asearch=ichunk&yv=3"
                + "&async=_id:rg_s,_pms:s,_fmt:pc&safe=active"
                + "&tbs=rimg:R1,simg:S1,ic:specific,isc:red,itp:photo,isz:lt,islt:vga,qdr:w,sur:fc,", url.toString());

        // commit rather than apply, so the preference is written before the next URL is built.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_is_safe_search_enabled", false).commit();
        SearchUtils.fetchResultPage(new SearchOption(context), 1, "").blockingGet();
        url = lastUrl();
        // With safe search off and no filters, safe and tbs are left out entirely rather than sent
        // empty.
        assertEquals(Arrays.asList("0", "0", null, null), Arrays.asList(url.queryParameter("ijn"), url.queryParameter("start"),
                url.queryParameter("safe"), url.queryParameter("tbs")));
    }

    @Test
    public void resultPageParser() {
        SearchOption option = new SearchOption(context);
        canned(200, "<html><body>" + meta("400") + meta("400") + "</body></html>");
        List<GoogleSearchResult> results = SearchUtils.fetchResultPage(option, 1, "").blockingGet();
        assertEquals(2, results.size());
        assertParsed(results.get(0));

        canned(200, "<html><body>" + meta("400") + meta("wide") + "</body></html>");
        // One bad result fails the whole page instead of being skipped.
        assertTrue(error(SearchUtils.fetchResultPage(option, 1, "")) instanceof NumberFormatException);

        canned(200, "<html><body></body></html>");
        // A page without result elements gives an empty list, not an error.
        assertEquals(0, SearchUtils.fetchResultPage(option, 1, "").blockingGet().size());

        canned(500, "<html><body>" + meta("400") + "</body></html>");
        // An HTTP error status fails the Single even though the body holds a valid result, and the
        // message carries the code.
        assertTrue(error(SearchUtils.fetchResultPage(option, 1, "")).getMessage().contains("500"));
    }

    @Test
    public void similarPageParser() {
        canned(200, "<html><body><a href=\"/search?q=x&amp;tbs=rimg:AAA&amp;sa=X\">a</a><a href=\"/search?q=x&amp;tbs=rimg:BBB&amp;sa=X\">b</a>"
                + meta("400") + "</body></html>");
        GoogleSearchPage page = SearchUtils.fetchSearchPage("red cat", "i 1", "d-i1").blockingGet();
        // The id "i 1" is percent-encoded into imgdii, and this call goes to a different host than
        // the result page.
        assertEquals("https://www.google.co.jp/async/imgrc?imgdii=i%201&q=red%20cat&docid=d-i1&uact=3&iact=rc"
                + "&async=cidx:1,saved:0,iu:0,lp:0,_fmt:prog", lastUrl().toString());
        // Of the two rimg links the later one, BBB, is taken.
        assertEquals("BBB", page.reverseImageId);
        assertEquals(1, page.searchResults.size());
        assertParsed(page.searchResults.get(0));

        canned(200, "<html><body>" + meta("wide") + "</body></html>");
        assertTrue(error(SearchUtils.fetchSearchPage("cat", "i1", "d-i1")) instanceof NumberFormatException);

        canned(200, "<html><body></body></html>");
        page = SearchUtils.fetchSearchPage("cat", "i1", "d-i1").blockingGet();
        // No link gives an empty reverse id, not null.
        assertEquals("", page.reverseImageId);
        assertEquals(0, page.searchResults.size());
    }

    @Test
    public void uploadResultPatterns() throws Exception {
        File image = new File(context.getCacheDir(), "upload.png");
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        canned(200, "<div><a href=\"/search?q=Blue+sky&amp;tbm=isch&amp;tbs=simg:first&amp;sa=X\">a</a>\n"
                + "<a href=\"/search?q=Red+cat+%26+dog&amp;tbm=isch&amp;tbs=simg:cat01&amp;sa=X\">b</a></div>");
        // ImageUploadTask is a SingleOnSubscribe, so Single.create runs it when blockingGet
        // subscribes.
        SearchOption option = Single.create(new ImageUploadTask(context, image)).blockingGet();
        // The last simg link wins and its query is form-decoded, + to space and %26 to &; the
        // first link is ignored.
        assertEquals(Arrays.asList("Red cat & dog", "cat01"), Arrays.asList(option.query, option.img));
        Request request = requests.get(0);
        assertEquals("POST https://www.google.co.jp/searchbyimage/upload", request.method() + " " + request.url());
        okio.Buffer sent = new okio.Buffer();
        request.body().writeTo(sent);
        // The image goes out as a multipart part named encoded_image with a fixed filename.
        assertTrue(sent.readUtf8().contains("name=\"encoded_image\"; filename=\"filefile\""));

        canned(200, "<p>No other sizes of this image found.</p>");
        option = Single.create(new ImageUploadTask(context, image)).blockingGet();
        // A reply with no link gives an empty query and img rather than an error.
        assertEquals(Arrays.asList("", ""), Arrays.asList(option.query, option.img));

        canned(429, "too many requests");
        Throwable error = error(Single.create(new ImageUploadTask(context, image)));
        // A 429 status surfaces as a GoogleApiException carrying the code.
        assertEquals(429, ((GoogleApiException) error).statusCode);
    }

    @Test
    public void suggestionParsing() {
        // The reply starts with a )]}' line before the JSON array, and the suggestions hold bold
        // tags and an entity that must be removed.
        String reply = ")]}'\n[[[\"c<b>at</b>\",0],[\"tom &amp; <b>jerry</b>\",0]],{\"q\":\"x\"}]";
        canned(200, reply);
        assertEquals(Arrays.asList("cat", "tom & jerry"), SearchUtils.fetchSuggestions(context, 0, "c a").blockingGet());
        // The query is sent unchanged as q, space included.
        assertEquals("c a", lastUrl().queryParameter("q"));

        canned(500, reply);
        // A 500 status does not stop parsing: the same suggestions come back.
        assertEquals(Arrays.asList("cat", "tom & jerry"), SearchUtils.fetchSuggestions(context, 0, "c").blockingGet());

        requests.clear();
        char[] longText = new char[101];
        Arrays.fill(longText, 'a');
        // A 101-character query returns an empty list without sending any request, as the cleared
        // list confirms.
        assertEquals(Arrays.asList(), SearchUtils.fetchSuggestions(context, 0, new String(longText)).blockingGet());
        assertTrue(requests.isEmpty());
    }
}
