// Stand-in for the crash-monitor library, which is not served by any package registry.
// It has only the members the SDK calls and writes reports to the Android log.
package com.apm.insight;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * A crash monitor that logs custom errors under the tag "MonitorCrash".
 */
public class MonitorCrash {
    private final String id;
    private final Config config = new Config();
    private final Map<String, String> tags = new HashMap<>();

    private MonitorCrash(String id) {
        this.id = id;
    }

    /** Returns null when there is no app id to report under. */
    public static MonitorCrash init(Context context, String appId, String versionCode, String versionName) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        return new MonitorCrash(appId);
    }

    public static MonitorCrash initSDK(Context context, String aid, int code, String version, String packageName) {
        return new MonitorCrash(aid);
    }

    public MonitorCrash addTags(String key, String value) {
        tags.put(key, value);
        return this;
    }

    public Config config() {
        return config;
    }

    public void reportCustomErr(String type, String logType, Throwable t) {
        Log.e("MonitorCrash", "id=" + id + " type=" + type + " logType=" + logType
                + " message=" + t.getMessage() + " channel=" + config.channel + " tags=" + tags);
    }

    /**
     * Monitor settings.
     */
    public static class Config {
        private String channel;

        public void setChannel(String channel) {
            this.channel = channel;
        }
    }
}
