/*
 * Joins a path onto the fixed API host; the path must carry its own leading slash.
 */
package com.ss.union.game.sdk.core.base.constant;

/**
 * The SDK server's URLs.
 */
public class LGUris {

    private static final String HOST = "https://api.gamesdk.example";

    public static String path(String p) {
        return HOST + p;
    }
}
