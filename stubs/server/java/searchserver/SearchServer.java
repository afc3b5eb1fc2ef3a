// Stand-in (test code, not part of the app): the local replacement for Google's image search endpoints; this file serves them over HTTP on 127.0.0.1 (see the class comment).
package searchserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in: the local replacement for Google's image search endpoints, which cannot be reached
 * from here. It answers the four calls the app makes (www.google.com /search and /complete/search,
 * www.google.co.jp /searchbyimage/upload and /async/imgrc; the app's setting
 * {@code imagesearch.server} sends them here) from the catalogue in catalogue.tsv, serves the
 * images and pages its results name (/img/ID/thumb.png, /img/ID/orig.png, /page/ID), a store page
 * (/store/...) and the Remote Config values (/remote-config). It listens on 127.0.0.1 only.
 */
public final class SearchServer {
    /** Results per /search page (ijn), small so that paging shows with the small catalogue. */
    public static final int PAGE_SIZE = 10;
    /** Related results on an /async/imgrc page. */
    public static final int IMGRC_RELATED = 6;
    /** Largest RGB distance between an upload's mean colour and the entry it matches. */
    public static final double MATCH_DISTANCE = 60;
    /** More than UPLOAD_LIMIT uploads within UPLOAD_WINDOW_MS are answered with HTTP 429. */
    public static final int UPLOAD_LIMIT = 3;
    public static final long UPLOAD_WINDOW_MS = 10_000;
    /** Longer side of a thumbnail at most. */
    static final int THUMB_MAX = 300;

    private final Catalogue catalogue;
    private final HttpServer http;
    private final ExecutorService executor;
    private final Gson gson = new Gson();
    private final Map<String, Object> configOverrides = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final Deque<Long> uploads = new ArrayDeque<>();

    private SearchServer(Catalogue catalogue, HttpServer http) {
        this.catalogue = catalogue;
        this.http = http;
        this.executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "search-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static SearchServer start(int port) {
        try (InputStream in = SearchServer.class.getResourceAsStream("catalogue.tsv")) {
            if (in == null) throw new IOException("catalogue.tsv not on the class path");
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            SearchServer server = new SearchServer(Catalogue.load(in), http);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Overrides one Remote Config value for this server (null removes the override). */
    public void setConfig(String key, Object value) {
        if (value == null) configOverrides.remove(key);
        else configOverrides.put(key, value);
    }

    /** Forgets the Remote Config overrides and the uploads counted for the rate limit. */
    public void reset() {
        configOverrides.clear();
        synchronized (uploads) {
            uploads.clear();
        }
    }

    public static void main(String[] args) {
        SearchServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            if (path.equals("/search")) {
                search(exchange, params);
            } else if (path.equals("/complete/search")) {
                complete(exchange, params);
            } else if (path.equals("/searchbyimage/upload") && exchange.getRequestMethod().equals("POST")) {
                upload(exchange);
            } else if (path.equals("/async/imgrc")) {
                imgrc(exchange, params);
            } else if (path.startsWith("/img/")) {
                image(exchange, path.split("/"));
            } else if (path.startsWith("/page/") && catalogue.byId(path.substring(6)) != null) {
                Catalogue.Entry e = catalogue.byId(path.substring(6));
                send(exchange, 200, "text/html; charset=utf-8", html(e.title, "<h1>" + esc(e.title) + "</h1><p>"
                        + e.width + " x " + e.height + ", " + esc(String.join(", ", e.tags)) + "</p><img src=\"/img/" + e.id
                        + "/orig.png\" alt=\"" + esc(e.title) + "\">"));
            } else if (path.startsWith("/store/")) {
                send(exchange, 200, "text/html; charset=utf-8", html("Store", "<h1>App store page (stand-in)</h1><p>"
                        + esc(String.valueOf(params.get("id"))) + "</p>"));
            } else if (path.equals("/remote-config")) {
                send(exchange, 200, "application/json; charset=utf-8",
                        new GsonBuilder().disableHtmlEscaping().create().toJson(remoteConfig()));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "not found");
            }
        } catch (IllegalArgumentException e) {
            send(exchange, 400, "text/plain; charset=utf-8", "bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", "server error: " + e);
        } finally {
            exchange.close();
        }
    }

    /** GET /search: one page (ijn, else start/100) of the catalogue entries for q and tbs. */
    private void search(HttpExchange exchange, Map<String, String> params) throws IOException {
        String query = params.getOrDefault("q", "");
        boolean safeOnly = "active".equals(params.get("safe"));
        int page = Math.max(0, params.containsKey("ijn") ? Integer.parseInt(params.get("ijn"))
                : Integer.parseInt(params.getOrDefault("start", "0")) / 100);
        List<Catalogue.Entry> found = catalogue.search(query, tbs(params.get("tbs")), safeOnly, Instant.now());
        StringBuilder body = new StringBuilder();
        for (Catalogue.Entry e : found.subList(Math.min(found.size(), page * PAGE_SIZE),
                Math.min(found.size(), (page + 1) * PAGE_SIZE))) {
            body.append(meta(e));
        }
        send(exchange, 200, "text/html; charset=utf-8", html(query, body.toString()));
    }

    /** tbs tokens split on "," and grouped by prefix: "ic:specific,isc:red," gives ic and isc. */
    static Map<String, String> tbs(String raw) {
        Map<String, String> groups = new LinkedHashMap<>();
        for (String token : raw == null ? new String[0] : raw.split(",")) {
            int colon = token.indexOf(':');
            if (colon > 0) groups.putIfAbsent(token.substring(0, colon).trim(), token.substring(colon + 1).trim());
        }
        return groups;
    }

    /** GET /complete/search: ")]}'" then [[[html, 0], ...]], the completed part in <b>. */
    private void complete(HttpExchange exchange, Map<String, String> params) throws IOException {
        String typed = params.getOrDefault("q", "");
        List<Object> items = new ArrayList<>();
        int typedLength = Catalogue.normalise(typed).length();
        for (String completion : catalogue.complete(typed, 10)) {
            String rest = completion.substring(typedLength);
            items.add(Arrays.asList(esc(completion.substring(0, typedLength))
                    + (rest.isEmpty() ? "" : "<b>" + esc(rest) + "</b>"), 0));
        }
        send(exchange, 200, "application/json; charset=utf-8", ")]}'\n" + gson.toJson(Arrays.asList(items)));
    }

    /** POST /searchbyimage/upload: the entry nearest to the image's mean colour, as a link page. */
    private void upload(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        synchronized (uploads) {
            long now = System.currentTimeMillis();
            while (!uploads.isEmpty() && now - uploads.peekFirst() >= UPLOAD_WINDOW_MS) uploads.pollFirst();
            if (uploads.size() >= UPLOAD_LIMIT) {
                send(exchange, 429, "text/plain; charset=utf-8", "too many requests");
                return;
            }
            uploads.addLast(now);
        }
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(
                String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
        byte[] imageBytes = boundary.find() ? part(body, boundary.group(1), "encoded_image") : null;
        BufferedImage image = imageBytes == null ? null : ImageIO.read(new ByteArrayInputStream(imageBytes));
        if (image == null) throw new IllegalArgumentException("no readable image in part encoded_image");
        Catalogue.Entry match = catalogue.nearestColour(meanColour(image), MATCH_DISTANCE);
        String content = match == null ? "<p>No other sizes of this image found.</p>"
                : "<div class=\"card\"><a href=\"/search?q=" + URLEncoder.encode(match.title, "UTF-8")
                + "&amp;tbm=isch&amp;tbs=simg:" + match.id + "&amp;sa=X\">" + esc(match.title) + "</a></div>";
        send(exchange, 200, "text/html; charset=utf-8", html("Search by image", content));
    }

    /** The content of the multipart part with this name, or null. */
    static byte[] part(byte[] body, String boundary, String name) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // The first delimiter has no CRLF before it; start as if it had.
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0) - 2;
        while (pos >= -2) {
            int headersStart = pos + delimiter.length;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd);
            if (next < 0) return null;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
            if (headers.contains("name=\"" + name + "\"")) return Arrays.copyOfRange(body, headersEnd + 4, next);
            pos = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** Mean RGB of the image's pixels (large images are sampled on a grid of about 250,000). */
    static int meanColour(BufferedImage image) {
        int step = (int) Math.max(1, Math.sqrt((double) image.getWidth() * image.getHeight() / 250_000));
        long r = 0, g = 0, b = 0, n = 0;
        for (int y = 0; y < image.getHeight(); y += step) {
            for (int x = 0; x < image.getWidth(); x += step) {
                int rgb = image.getRGB(x, y);
                r += rgb >> 16 & 255;
                g += rgb >> 8 & 255;
                b += rgb & 255;
                n++;
            }
        }
        return (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
    }

    /** GET /async/imgrc: a link with the entry's own rimg id, then entries sharing its tags. */
    private void imgrc(HttpExchange exchange, Map<String, String> params) throws IOException {
        Catalogue.Entry e = catalogue.byId(params.getOrDefault("imgdii", ""));
        if (e == null) e = catalogue.byId(params.getOrDefault("docid", ""));
        StringBuilder body = new StringBuilder();
        if (e != null) {
            body.append("<div class=\"irc_hd\"><a href=\"/search?q=")
                    .append(URLEncoder.encode(params.getOrDefault("q", ""), "UTF-8"))
                    .append("&amp;tbm=isch&amp;tbs=rimg:").append(e.id).append("&amp;sa=X\">Similar images</a></div>\n");
            // The request carries no safe-search flag; related images keep to safe entries.
            for (Catalogue.Entry similar : catalogue.similar(e, true, IMGRC_RELATED)) body.append(meta(similar));
        }
        send(exchange, 200, "text/html; charset=utf-8", html("Image", body.toString()));
    }

    /** GET /img/ID/thumb.png or /img/ID/orig.png: a PNG solid in the entry's colour. */
    private void image(HttpExchange exchange, String[] path) throws IOException {
        Catalogue.Entry e = path.length == 4 ? catalogue.byId(path[2]) : null;
        if (e == null || !(path[3].equals("thumb.png") || path[3].equals("orig.png"))) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found");
            return;
        }
        boolean thumb = path[3].equals("thumb.png");
        byte[] png = images.computeIfAbsent(e.id + "/" + path[3], key -> {
            double scale = thumb ? Math.min(1.0, (double) THUMB_MAX / Math.max(e.width, e.height)) : 1.0;
            BufferedImage image = new BufferedImage(Math.max(1, (int) Math.round(e.width * scale)),
                    Math.max(1, (int) Math.round(e.height * scale)), BufferedImage.TYPE_INT_RGB);
            int[] row = new int[image.getWidth()];
            Arrays.fill(row, e.rgb);
            for (int y = 0; y < image.getHeight(); y++) image.setRGB(0, y, row.length, 1, row, 0, row.length);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
            return out.toByteArray();
        });
        send(exchange, 200, "image/png", png);
    }

    /** The catalogue's Remote Config values ({base} filled in), then this server's overrides. */
    Map<String, Object> remoteConfig() {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : catalogue.config.entrySet()) {
            Object value = entry.getValue();
            values.put(entry.getKey(), value instanceof String ? ((String) value).replace("{base}", baseUrl()) : value);
        }
        values.putAll(configOverrides);
        return values;
    }

    /** One result as Google's ".rg_meta" element: its JSON, HTML-escaped, as the element text. */
    private String meta(Catalogue.Entry e) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", e.id);
        m.put("rid", e.rid());
        m.put("pt", e.title);
        m.put("ity", "png");
        m.put("ow", e.width);
        m.put("oh", e.height);
        m.put("tu", baseUrl() + "/img/" + e.id + "/thumb.png");
        m.put("ou", baseUrl() + "/img/" + e.id + "/orig.png");
        m.put("ru", baseUrl() + "/page/" + e.id);
        m.put("os", e.os);
        return "<div class=\"rg_meta notranslate\">" + esc(gson.toJson(m)) + "</div>\n";
    }

    private static String html(String title, String body) {
        return "<!doctype html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body>\n" + body + "</body></html>\n";
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Query parameters, URL-decoded ("+" and %20 both give a space); the first of a name wins. */
    static Map<String, String> params(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            try {
                params.putIfAbsent(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
