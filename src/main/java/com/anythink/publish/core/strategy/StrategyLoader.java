/*
 * Fetches the app strategy over HTTP on the shared task executor and caches the last parsed result
 * with the app id and key it was fetched for. loadStrategy answers from that cache on the caller's
 * thread when refresh is false and the pair matches. Otherwise fetch runs and reports on the
 * background thread. A successful fetch pushes the tracking key into SdkConfig, then replaces the
 * cache, then calls the listener; a failed one reports a message and leaves the cache unchanged.
 */
package com.anythink.publish.core.strategy;

import android.content.Context;

import com.anythink.publish.core.loader.config.SdkConfig;
import com.anythink.publish.core.loader.util.ExecutorHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the strategy service for the app's strategy and keeps the last one it got.
 */
public class StrategyLoader {

    public interface StrategyListener {
        void onStrategyLoaded(AppStrategy appStrategy);

        void onStrategyFailed(String errorMsg);
    }

    private static volatile StrategyLoader sInstance;

    private AppStrategy mAppStrategy;
    private String mAppStrategyKey;

    private StrategyLoader() {
    }

    /**
     * One strategy per app, so one loader for any context of it.
     */
    public static StrategyLoader getInstance(Context context) {
        if (sInstance == null) {
            synchronized (StrategyLoader.class) {
                if (sInstance == null) {
                    sInstance = new StrategyLoader();
                }
            }
        }
        return sInstance;
    }

    /**
     * Without refresh, a strategy kept for the same app id and key answers at once; otherwise the
     * service is asked on the task executor.
     */
    public void loadStrategy(boolean refresh, final String appId, final String appKey, final StrategyListener listener) {
        AppStrategy kept = null;
        synchronized (this) {
            // The cache key is the id and key joined by "&", so app id "a" and key "b" give "a&b";
            // only a successful fetch sets it.
            if (!refresh && (appId + "&" + appKey).equals(mAppStrategyKey)) {
                kept = mAppStrategy;
            }
        }
        if (kept != null) {
            listener.onStrategyLoaded(kept);
            return;
        }
        ExecutorHolder.TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                fetch(appId, appKey, listener);
            }
        });
    }

    private void fetch(String appId, String appKey, StrategyListener listener) {
        AppStrategy appStrategy;
        HttpURLConnection conn = null;
        try {
            // Both values are URL-encoded so that characters such as & or spaces in the id or key
            // cannot split the query.
            String url = SdkConfig.getInstance().getStrategyUrl() + "?app_id=" + URLEncoder.encode(appId, "UTF-8") + "&app_key=" + URLEncoder.encode(appKey, "UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            int code = conn.getResponseCode();
            // Any status other than 200 fails without reading the body; the finally block still
            // disconnects.
            if (code != HttpURLConnection.HTTP_OK) {
                listener.onStrategyFailed("strategy service answered " + code);
                return;
            }
            appStrategy = new AppStrategy(new JSONObject(read(conn.getInputStream())));
        } catch (IOException | JSONException e) {
            listener.onStrategyFailed(e.toString());
            return;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        SdkConfig.getInstance().setTrackingKey(appStrategy.getTrackingKey());
        // The strategy and its key are replaced under the same lock that loadStrategy reads with,
        // so it never sees a strategy paired with another app's key.
        synchronized (this) {
            mAppStrategy = appStrategy;
            mAppStrategyKey = appId + "&" + appKey;
        }
        listener.onStrategyLoaded(appStrategy);
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // All bytes are collected first and decoded once, so a multi-byte UTF-8 character
            // split across two 4096-byte reads stays intact.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
