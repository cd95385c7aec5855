/*
 * Wraps two crash-monitor instances: one keyed to the host app and one keyed to the SDK package.
 * init creates both once, copying the channel, caller-supplied common parameters and any tags set
 * earlier. addTag writes to both monitors after init and parks tags in globalTags before it. The
 * report methods send custom errors to the app monitor, and reportCrash also forwards messages
 * that mention the SDK package to the SDK monitor; reports made before init are dropped by the
 * null checks.
 */
package com.ss.union.game.sdk.core.apm;

import android.content.Context;
import android.text.TextUtils;

import com.apm.insight.MonitorCrash;
import com.ss.union.game.sdk.common.util.DeviceUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class ApmCrashMonitor {

    /**
     * Set before the monitors are created, so the guard below skips re-init only when both
     * monitors also exist; if either is null, init runs again in full.
     */
    private static boolean initialized;

    private static MonitorCrash crashMonitor;
    private static MonitorCrash sdkMonitor;

    private static Map<String, String> globalTags = new HashMap<>();

    static final String SDK_PACKAGE = "com.ss.union.game.sdk";

    public static synchronized void init(Context context, String apAppId, String aid, int code, String version, String channel, Map<String, String> commonParam) {
        //avoid multi init
        if (initialized && crashMonitor != null && sdkMonitor != null) return;
        initialized = true;
        // The app monitor takes the host app's version code and name, while the SDK monitor below
        // takes the SDK's own aid, code and version.
        crashMonitor = MonitorCrash.init(context.getApplicationContext(), apAppId, DeviceUtils.getVersionCode(), DeviceUtils.getVersionName());
        if (crashMonitor != null && crashMonitor.config() != null) {
            crashMonitor.config().setChannel(channel);
        }
        sdkMonitor = MonitorCrash.initSDK(context.getApplicationContext(), aid, code, version, SDK_PACKAGE).addTags("host_appid", apAppId);
        sdkMonitor.config().setChannel(channel);
        if (commonParam != null && commonParam.size() > 0) {
            for (String key : commonParam.keySet()) {
                if (crashMonitor != null) {
                    crashMonitor.addTags(key, commonParam.get(key));
                }
                sdkMonitor.addTags(key, commonParam.get(key));
            }
        }
        // Tags added before init are parked in globalTags and replayed here; the map is never
        // cleared, so they are applied to each monitor that was created.
        if (globalTags != null && globalTags.size() > 0) {
            for (Map.Entry<String, String> tag : globalTags.entrySet()) {
                if (crashMonitor != null) {
                    crashMonitor.addTags(tag.getKey(), tag.getValue());
                }
                sdkMonitor.addTags(tag.getKey(), tag.getValue());
            }
        }
    }

    private static void reportToMonitor(String exceptionType, String logType, Throwable throwable) {
        if (crashMonitor != null) {
            crashMonitor.reportCustomErr(exceptionType, logType, throwable);
        }
    }

    private static void reportToSdkMonitor(String exceptionType, String logType, Throwable throwable) {
        if (sdkMonitor != null) {
            sdkMonitor.reportCustomErr(exceptionType, logType, throwable);
        }
    }

    public static void reportCrash(String logType, String crashMessage) {
        if (!TextUtils.isEmpty(crashMessage)) {
            reportToMonitor("customCrash", logType, new RuntimeException(crashMessage));
            // Example: a message whose stack text contains com.ss.union.game.sdk.core goes to both
            // monitors, while one naming only game classes goes to the app monitor alone.
            if (crashMessage.contains(SDK_PACKAGE)) {
                reportToSdkMonitor("customCrash", logType, new RuntimeException(crashMessage));
            }
        }
    }

    public static void reportThrowable(String logType, Throwable throwable) {
        // Unlike reportCrash, this reaches only the app monitor, and it needs a non-empty logType
        // as well as a non-null throwable.
        if (throwable != null && !TextUtils.isEmpty(logType)) {
            reportToMonitor("customCrash", logType, throwable);
        } else {
            LogUtils.log("throwable is null or type is null...");
        }
    }

    public static synchronized void addTag(String key, String value) {
        if (initialized && crashMonitor != null && sdkMonitor != null) {
            sdkMonitor.addTags(key, value);
            crashMonitor.addTags(key, value);
        } else {
            globalTags.put(key, value);
        }
    }

}
