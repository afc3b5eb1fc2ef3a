// Stand-in for Firebase Remote Config: defaults as set; fetch GETs <imagesearch.server>/remote-config (a flat JSON object) on a background thread, or fails as offline when that property is unset; activate makes fetched values current.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class FirebaseRemoteConfig {
    /**
     * Java system property with the base URL of the server that stands in for Remote Config.
     */
    private static final String SERVER_PROPERTY = "imagesearch.server";
    private static final int TIMEOUT_MILLIS = 30000;
    private static FirebaseRemoteConfig instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "remote-config-fetch");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();
    /**
     * Values of the last successful fetch not yet activated, or null.
     */
    private Map<String, String> fetched;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        // The instance is made on the first call with no FirebaseApp needed, unlike the SDK, whose
        // getInstance throws IllegalStateException when the default FirebaseApp has not been
        // initialized.
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Replaces the defaults; values are kept as their string form, as getLong and getString read them.
     */
    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : defaultsMap.entrySet()) {
            if (entry.getValue() != null) {
                defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return Tasks.forResult(null);
    }

    /**
     * Nothing here outlives the process and the app fetches once per start, so the minimum
     * interval never holds a fetch back: every call asks the server.
     */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        final String base = System.getProperty(SERVER_PROPERTY);
        if (base == null || base.isEmpty()) {
            return Tasks.forException(new FirebaseRemoteConfigException(
                    "The client is offline: no server is set in the system property " + SERVER_PROPERTY + "."));
        }
        return Tasks.call(executor, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Map<String, String> values = download(base);
                synchronized (FirebaseRemoteConfig.this) {
                    fetched = values;
                }
                return null;
            }
        });
    }

    /**
     * Makes the last fetched values current; the result tells whether there were any to activate.
     */
    public synchronized Task<Boolean> activate() {
        if (fetched == null) {
            return Tasks.forResult(false);
        }
        activated.clear();
        activated.putAll(fetched);
        fetched = null;
        return Tasks.forResult(true);
    }

    public synchronized long getLong(String key) {
        Long value = parseLong(activated.get(key));
        if (value == null) {
            value = parseLong(defaults.get(key));
        }
        return value == null ? 0L : value;
    }

    public synchronized String getString(String key) {
        String value = activated.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }

    private static Long parseLong(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, String> download(String base) throws FirebaseRemoteConfigException {
        String url = (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + "/remote-config";
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new FirebaseRemoteConfigException("Fetch from " + url + " failed: HTTP " + code);
            }
            JsonObject body;
            try (InputStream in = connection.getInputStream()) {
                body = JsonParser.parseString(readAll(in)).getAsJsonObject();
            }
            Map<String, String> values = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
                JsonElement value = entry.getValue();
                if (value.isJsonPrimitive()) {
                    values.put(entry.getKey(), value.getAsString());
                } else if (!value.isJsonNull()) {
                    values.put(entry.getKey(), value.toString());
                }
            }
            return values;
        } catch (IOException | JsonParseException | IllegalStateException e) {
            throw new FirebaseRemoteConfigException("Fetch from " + url + " failed: " + e, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
