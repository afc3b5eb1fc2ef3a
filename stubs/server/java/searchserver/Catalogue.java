// Stand-in (test code, not part of the app): catalogue and searches of the local replacement for Google's image search endpoints.
package searchserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in data for the local replacement of Google's image search endpoints: the image catalogue
 * read from catalogue.tsv and the searches the server runs over it (text match, the tbs filters of
 * the app's options screen, similar images by shared tags, completions, nearest colour).
 */
final class Catalogue {
    /** isz:l = longer side at least this; isz:i = longer side at most ICON_MAX; isz:m = between. */
    static final int LARGE_MIN = 1000;
    static final int ICON_MAX = 256;

    static final class Entry {
        String id, title, colour, type, licence, os;
        List<String> tags;
        int rgb, width, height;
        Instant date;
        boolean safe;

        /** docid of the entry (the "rid" field), URL-safe as the app sends it unencoded. */
        String rid() {
            return "d-" + id;
        }

        /** Lower-case words a text query can hit: title words, tags and the colour name. */
        Set<String> words() {
            Set<String> words = new HashSet<>(Catalogue.words(title));
            words.addAll(tags);
            words.add(colour);
            return words;
        }

        int sharedTags(Entry other) {
            int shared = 0;
            for (String tag : tags) {
                if (other.tags.contains(tag)) shared++;
            }
            return shared;
        }
    }

    final List<Entry> entries = new ArrayList<>();
    /** Remote Config values, in file order. */
    final Map<String, Object> config = new LinkedHashMap<>();

    static Catalogue load(InputStream in) throws IOException {
        Catalogue catalogue = new Catalogue();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\t");
            if (f[0].equals("config")) {
                catalogue.config.put(f[1], f[2].matches("-?\\d+") ? (Object) Long.valueOf(f[2]) : f[2]);
                continue;
            }
            Entry e = new Entry();
            e.id = f[0];
            e.title = f[1];
            e.tags = Arrays.asList(f[2].toLowerCase(Locale.ROOT).split(","));
            e.colour = f[3];
            String[] c = f[4].split(",");
            e.rgb = Integer.parseInt(c[0].trim()) << 16 | Integer.parseInt(c[1].trim()) << 8 | Integer.parseInt(c[2].trim());
            e.width = Integer.parseInt(f[5]);
            e.height = Integer.parseInt(f[6]);
            e.type = f[7];
            e.date = Instant.parse(f[8]);
            e.licence = f[9];
            e.safe = f[10].equals("yes");
            e.os = f[11];
            catalogue.entries.add(e);
        }
        return catalogue;
    }

    static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String w : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!w.isEmpty()) words.add(w);
        }
        return words;
    }

    Entry byId(String id) {
        for (Entry e : entries) {
            if (e.id.equals(id) || e.rid().equals(id)) return e;
        }
        return null;
    }

    /**
     * The entries for one /search request. tbs holds its prefix:value tokens grouped by prefix
     * (ic, isc, itp, isz, islt, qdr, sur, simg, rimg). With simg or rimg the entries sharing a tag
     * with those images are chosen, most shared tags first, and the query text is only their
     * label; otherwise every query word must be a title word, tag or colour name of the entry
     * (a plural "s" is ignored). An empty query finds every entry.
     */
    List<Entry> search(String query, Map<String, String> tbs, boolean safeOnly, Instant now) {
        final List<Entry> refs = new ArrayList<>();
        for (String key : new String[] {"rimg", "simg"}) {
            Entry ref = tbs.containsKey(key) ? byId(tbs.get(key)) : null;
            if (ref != null) refs.add(ref);
            else if (tbs.containsKey(key)) return Collections.emptyList();
        }
        List<String> queryWords = words(query);
        List<Entry> found = new ArrayList<>();
        for (Entry e : entries) {
            if (safeOnly && !e.safe) continue;
            if (refs.isEmpty() ? !matchesText(e, queryWords) : !sharesTags(e, refs)) continue;
            if (matchesFilters(e, tbs, now)) found.add(e);
        }
        if (!refs.isEmpty()) {
            found.sort(Comparator.comparingInt((Entry e) -> {
                int shared = 0;
                for (Entry ref : refs) shared += e.sharedTags(ref);
                return -shared;
            }));
        }
        return found;
    }

    /** Up to max entries sharing a tag with ref (not ref itself), most shared tags first. */
    List<Entry> similar(Entry ref, boolean safeOnly, int max) {
        List<Entry> found = new ArrayList<>();
        for (Entry e : search("", Collections.singletonMap("rimg", ref.id), safeOnly, Instant.now())) {
            if (e != ref && found.size() < max) found.add(e);
        }
        return found;
    }

    private static boolean sharesTags(Entry e, List<Entry> refs) {
        for (Entry ref : refs) {
            if (e.sharedTags(ref) == 0) return false;
        }
        return true;
    }

    private static boolean matchesText(Entry e, List<String> queryWords) {
        Set<String> words = e.words();
        for (String q : queryWords) {
            String singular = q.length() > 1 && q.endsWith("s") ? q.substring(0, q.length() - 1) : q;
            if (!words.contains(q) && !words.contains(singular)) return false;
        }
        return true;
    }

    private static boolean matchesFilters(Entry e, Map<String, String> tbs, Instant now) {
        String ic = tbs.get("ic");
        boolean mono = e.colour.equals("gray") || e.colour.equals("black") || e.colour.equals("white");
        if ("color".equals(ic) && mono) return false;
        if ("gray".equals(ic) && !mono) return false;
        if ("trans".equals(ic) && !e.tags.contains("transparent")) return false;
        if ("specific".equals(ic) && !e.colour.equals(tbs.get("isc"))) return false;
        if (tbs.containsKey("itp") && !e.type.equals(tbs.get("itp"))) return false;
        String isz = tbs.get("isz");
        int longer = Math.max(e.width, e.height);
        if ("l".equals(isz) && longer < LARGE_MIN) return false;
        if ("m".equals(isz) && (longer < ICON_MAX + 1 || longer >= LARGE_MIN)) return false;
        if ("i".equals(isz) && longer > ICON_MAX) return false;
        if ("lt".equals(isz) && (long) e.width * e.height < minPixels(tbs.get("islt"))) return false;
        String qdr = tbs.get("qdr");
        if (qdr != null) {
            Instant since = now.atZone(ZoneOffset.UTC).minus(1, unit(qdr)).toInstant();
            if (e.date.isBefore(since) || e.date.isAfter(now)) return false;
        }
        String sur = tbs.get("sur");
        if (sur != null) {
            // Each letter the filter asks for must be granted by the entry's licence.
            for (char letter : sur.toCharArray()) {
                if (e.licence.indexOf(letter) < 0) return false;
            }
        }
        return true;
    }

    private static java.time.temporal.ChronoUnit unit(String qdr) {
        switch (qdr) {
            case "d": return java.time.temporal.ChronoUnit.DAYS;
            case "w": return java.time.temporal.ChronoUnit.WEEKS;
            case "m": return java.time.temporal.ChronoUnit.MONTHS;
            default: return java.time.temporal.ChronoUnit.YEARS;
        }
    }

    /** Pixel count of the islt names: qsvga 400x300, vga 640x480, svga 800x600, xga 1024x768, Nmp. */
    private static long minPixels(String islt) {
        if (islt == null) return 0;
        switch (islt) {
            case "qsvga": return 400 * 300;
            case "vga": return 640 * 480;
            case "svga": return 800 * 600;
            case "xga": return 1024 * 768;
            default: return Long.parseLong(islt.replace("mp", "")) * 1_000_000L;
        }
    }

    /** Titles and tags (lower case) that start with the typed text, alphabetically, at most max. */
    List<String> complete(String typed, int max) {
        String prefix = normalise(typed);
        TreeSet<String> found = new TreeSet<>();
        if (prefix.isEmpty()) return new ArrayList<>();
        for (Entry e : entries) {
            if (!e.safe) continue;
            for (String candidate : e.tags) {
                if (candidate.startsWith(prefix)) found.add(candidate);
            }
            String title = e.title.toLowerCase(Locale.ROOT);
            if (title.startsWith(prefix)) found.add(title);
        }
        List<String> list = new ArrayList<>(found);
        return list.subList(0, Math.min(max, list.size()));
    }

    /** Typed text as completions compare it: lower case, runs of spaces as one, no leading space. */
    static String normalise(String typed) {
        return typed.toLowerCase(Locale.ROOT).replaceAll("\\s+", " ").replaceAll("^ ", "");
    }

    /** The entry whose colour is nearest to rgb, or null if none is within maxDistance. */
    Entry nearestColour(int rgb, double maxDistance) {
        Entry best = null;
        double bestDistance = 0;
        for (Entry e : entries) {
            double d = colourDistance(rgb, e.rgb);
            if (d <= maxDistance && (best == null || d < bestDistance)) {
                best = e;
                bestDistance = d;
            }
        }
        return best;
    }

    static double colourDistance(int a, int b) {
        int dr = (a >> 16 & 255) - (b >> 16 & 255), dg = (a >> 8 & 255) - (b >> 8 & 255), db = (a & 255) - (b & 255);
        return Math.sqrt(dr * dr + dg * dg + db * db);
    }
}
