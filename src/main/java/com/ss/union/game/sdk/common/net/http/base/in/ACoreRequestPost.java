/*
 * Builds one POST request and runs it off the main thread. param and upJson fill the body, and
 * json and api both hand the callback to send. send runs execute on a shared pool and then posts
 * the outcome to the main looper. execute adds the client's common params as the query string,
 * writes either the JSON text or the form-encoded params, and parses a 2xx body as a JSONObject. A
 * null result, from a non-2xx status or from any thrown exception, reaches onNetError.
 */
package com.ss.union.game.sdk.common.net.http.base.in;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A POST request: form fields or a JSON body, with the common params in the query string.
 */
public class ACoreRequestPost implements ICoreNetRequest {

    /**
     * Shared by every request; a cached pool reuses idle threads and makes a new one when none is
     * free, so concurrent sends do not wait on each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final String url;
    /**
     * Insertion order is kept, so form fields are encoded in the order param was called; a
     * repeated key keeps its first position but takes the last value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    /**
     * When set, this text is the whole body, and fields added with param are not sent.
     */
    private String json;

    public ACoreRequestPost(String url) {
        this.url = url;
    }

    @Override
    public ACoreRequestPost param(String key, String value) {
        params.put(key, value);
        return this;
    }

    @Override
    public ACoreRequestPost upJson(String json) {
        this.json = json;
        return this;
    }

    public void json(ICoreNetCallback<JSONObject, ACoreRequestPost> callback) {
        send(callback);
    }

    public void api(ICoreNetCallback<JSONObject, ACoreRequestPost> callback) {
        send(callback);
    }

    /**
     * The callback runs on the main thread either way, and success depends only on data being
     * non-null, so a 2xx body that fails to parse also ends in onNetError.
     */
    private void send(final ICoreNetCallback<JSONObject, ACoreRequestPost> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final CoreNetResponse<JSONObject, ACoreRequestPost> response = new CoreNetResponse<>();
                try {
                    response.data = execute();
                } catch (Exception e) {
                    // data stays null: reported as an error
                }
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.data != null) {
                            callback.onNetSuccess(ACoreRequestPost.this, response);
                        } else {
                            callback.onNetError(ACoreRequestPost.this, response);
                        }
                    }
                });
            }
        });
    }

    /** Returns the parsed body of a 2xx answer, or null for any other status. */
    private JSONObject execute() throws Exception {
        // Common params are read when the worker runs, not when the request is built, so a
        // commonParam call made before then is included; aid=1 and k="a b" give url?aid=1&k=a+b.
        String fullUrl = url + "?" + encode(CoreNetClient.commonUrlParams());
        HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", json != null
                    ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            // The body follows the same choice as the header: the JSON text as it is, or else the
            // params as key=value pairs joined by '&'.
            out.write((json != null ? json : encode(params)).getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            // Only 200 to 299 count as success; a 304 or a 404 returns null without reading the
            // body.
            if (code < 200 || code >= 300) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // A body that is not a JSON object throws here, and send then reports it as an error.
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }

    private static String encode(Map<String, String> map) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // A null value is encoded as empty, so a key "a" with a null value gives "a=".
            String value = entry.getValue() == null ? "" : entry.getValue();
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        }
        return sb.toString();
    }
}
