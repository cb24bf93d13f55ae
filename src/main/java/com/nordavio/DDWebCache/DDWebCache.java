/*
 * Runs each request on a new background thread and hands every result back through a Handler on
 * the main looper. onStart is called directly on the calling thread. onLoading and onFinish are
 * posted in that order, so the main thread always sees them in sequence. The answer is taken from
 * the first source that works: a fresh parsed cache, then the network, then a stale parsed cache,
 * and otherwise nothing.
 */
package com.nordavio.DDWebCache;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nordavio.entry.BaseResult;
import com.nordavio.http.HttpBot;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Loads a json answer {"result":..,"data":..} and parses it into the given BaseResult class. With
 * needCache the answer is kept in the file named by the first argument of getData: a copy younger
 * than CACHE_TIME answers the request without the network; otherwise the network is asked (and an
 * older copy is used only when the network fails). The callback, run on the main thread, is told
 * which source answered.
 */
public class DDWebCache<T> {
    /**
     * 10 minutes, 600,000 ms: a cache file changed within this window counts as fresh.
     */
    private static final long CACHE_TIME = 10 * 60 * 1000L;
    private static final int TIMEOUT = 15000;

    private Handler handler = new Handler(Looper.getMainLooper());

    public void getData(String cachePath, final DDRequestConfig config, final Class<?> resultClass,
                        final DDWebCacheCallback<T> callback) {
        // No cache file is touched unless needCache is set and a non-empty path is given.
        final File cacheFile = config.isNeedCache() && !TextUtils.isEmpty(cachePath) ? new File(cachePath) : null;
        final boolean fresh = cacheFile != null && cacheFile.exists()
                && System.currentTimeMillis() - cacheFile.lastModified() < CACHE_TIME;
        // Only a forecast of the source: a fresh file that fails to parse still falls through to
        // the network.
        callback.onStart(null, fresh ? DDWebCacheCallback.Source.CACHE : DDWebCacheCallback.Source.NET);
        new Thread() {
            @Override
            public void run() {
                // Read and parsed even when stale, so it can serve as the fallback if the network
                // fails.
                String cached = cacheFile != null && cacheFile.exists() ? readFile(cacheFile) : null;
                BaseResult cachedResult = parse(cached, resultClass);
                if (fresh && cachedResult != null) {
                    finish(callback, cached, cachedResult, DDWebCacheCallback.Source.CACHE);
                    return;
                }
                final BaseResult stale = cachedResult;
                // Posted before the request starts, so onLoading reaches the main thread ahead of
                // onFinish.
                handler.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        callback.onLoading(stale == null ? null : (T) stale.getData(), DDWebCacheCallback.Source.NET);
                    }
                });
                String json = null;
                try {
                    json = request(config);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                BaseResult result = parse(json, resultClass);
                if (result != null) {
                    // Only answers with errorCode 0 overwrite the cache; a parsed error answer is
                    // still passed on from the network but leaves the old file in place.
                    if (cacheFile != null && result.getResult() != null && result.getResult().getErrorCode() == 0) {
                        writeFile(cacheFile, json);
                    }
                    finish(callback, json, result, DDWebCacheCallback.Source.NET);
                } else if (stale != null) {
                    // The network failed or returned json that did not parse, so the stale copy
                    // answers and is tagged CACHE.
                    finish(callback, cached, stale, DDWebCacheCallback.Source.CACHE);
                } else {
                    // Nothing usable: onFinish gets the raw json (possibly null) with null data
                    // and result.
                    finish(callback, json, null, DDWebCacheCallback.Source.NET);
                }
            }
        }.start();
    }

    private void finish(final DDWebCacheCallback<T> callback, final String json, final BaseResult result,
                        final DDWebCacheCallback.Source source) {
        handler.post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                if (result == null) {
                    callback.onFinish(json, null, null, source);
                } else {
                    callback.onFinish(json, (T) result.getData(), result.getResult(), source);
                }
            }
        });
    }

    /**
     * Empty or malformed json gives null, which getData treats as no answer.
     */
    private static BaseResult parse(String json, Class<?> resultClass) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return (BaseResult) new Gson().fromJson(json, resultClass);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String request(DDRequestConfig config) throws IOException {
        HttpBot bot = new HttpBot();
        bot.setAddLonLat(false);
        // POST hands the params map to HttpBot as it is; any other type becomes a GET with the
        // params in the query string.
        if ("POST".equalsIgnoreCase(config.getHttpType())) {
            return bot.post(config.getUrl(), config.getParams());
        }
        String url = config.getUrl();
        if (config.getParams() != null) {
            for (Map.Entry<String, String> e : config.getParams().entrySet()) {
                // A url "a/list" with params {page=2} becomes "a/list?page=2", and each further
                // pair is joined with "&". Null values are sent as empty. The pair order follows
                // the HashMap's iteration.
                url += (url.contains("?") ? "&" : "?") + URLEncoder.encode(e.getKey(), "UTF-8") + '='
                        + URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8");
            }
        }
        return bot.get(url);
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            // The stream is closed even when reading throws.
            in.close();
        }
    }

    private static String readFile(File file) {
        try {
            return read(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    private static void writeFile(File file, String json) {
        try {
            // Missing parent folders are created first; any write failure is only logged and the
            // old file state is left as it is.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            out.write(json.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
