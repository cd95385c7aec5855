/*
 * Sends each stat event as one JSON POST to a configurable URL. The body holds the event name, its
 * params and a snapshot of the shared event header. The callback overrides nothing, so the result
 * of each send is ignored.
 */
package com.ss.union.game.sdk.core.base.event;

import android.content.Context;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.core.base.constant.LGUris;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Posts stat events as {event, params, header} JSON.
 */
public class PageStater {
    private static final String DEFAULT_URL = LGUris.path("/game_sdk/event");
    /**
     * Static and replaced by init, so events sent before init go to the default path.
     */
    private static String url = DEFAULT_URL;

    /**
     * A null url means the default event path.
     */
    public static void init(Context context, String eventUrl) {
        url = eventUrl == null ? DEFAULT_URL : eventUrl;
    }

    public static void onEvent(String event, Map<String, String> params) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", event);
            json.put("params", new JSONObject(params));
            json.put("header", EventJSONHeaders.getInstance().getHeader());
        } catch (JSONException e) {
            // If building the JSON fails, the event is dropped and nothing is sent.
            return;
        }
        // Sent on the request pool; the empty callback discards both success and error.
        CoreNetClient.post(url).upJson(json.toString())
                .json(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                });
    }
}
