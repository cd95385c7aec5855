package com.ss.union.game.sdk.common.net;

import android.content.Context;

import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Entry point of the SDK's HTTP requests; keeps the params added to every request URL.
 */
public class CoreNetClient {

    private static final String API_HOST = "https://api.gamesdk.example";
    /**
     * LinkedHashMap keeps insertion order, so the query params go out in the order they were first
     * added; putting a key again replaces its value in place.
     */
    private static final Map<String, String> urlParams = new LinkedHashMap<>();

    public static void init(Context context, String aid) {
        urlParams.put("aid", aid);
    }

    public static void commonParam(String key, String value) {
        urlParams.put(key, value);
    }

    public static Map<String, String> commonUrlParams() {
        return urlParams;
    }

    /**
     * The sdk.host system property, when set, replaces the API host (e.g. to point at a local server).
     */
    public static ACoreRequestPost post(String url) {
        String host = System.getProperty("sdk.host");
        // Only URLs under API_HOST are rewritten: the path after API_HOST is kept and appended to
        // the sdk.host value.
        if (host != null && url.startsWith(API_HOST)) {
            url = host + url.substring(API_HOST.length());
        }
        return new ACoreRequestPost(url);
    }
}
