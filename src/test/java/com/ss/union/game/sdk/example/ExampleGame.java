/*
 * Runs the SDK's init inside Robolectric the way a game would, against a MockWebServer that
 * answers by path suffix and prints each request. A polling loop drives the main looper, accepts
 * every dialog and grants every permission request. It stops when an init callback sets answer or
 * ten seconds pass. Afterwards the test starts crash monitoring and reports one custom crash.
 */
package com.ss.union.game.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.ss.union.game.sdk.core.apm.ApmCrashMonitor;
import com.ss.union.game.sdk.core.apm.ApmInit;
import com.ss.union.game.sdk.core.base.init.provider.InitProvider;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Starts the SDK as a game would, with a local server standing in for the SDK's server; prints
 * the init result and every request the server received. Run: mvn -B test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /**
     * Stays null until onInitSuccess or onInitFailed runs; the polling loop stops as soon as it is
     * set.
     */
    private String answer;

    @Test
    public void run() throws Exception {
        // Sends Robolectric's log output, including the crash monitor's Log.e line, to the
        // console.
        ShadowLog.stream = System.out;
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                System.out.println("server got " + path + " " + request.getBody().readUtf8());
                // Any path other than the three matched below gets an empty JSON object.
                String body = "{}";
                if (path.endsWith("/init_config")) {
                    body = "{\"data\":{\"privacy_config\":{\"use_privacy_popup\":true,"
                            + "\"user_protocol\":\"https://game.example/user\","
                            + "\"privacy_protocol\":\"https://game.example/privacy\"}}}";
                } else if (path.endsWith("/appsettings")) {
                    body = "{\"data\":{\"integration_verify_upload\":false}}";
                } else if (path.endsWith("/eventupload")) {
                    body = "{\"data\":{\"success\":true}}";
                }
                return new MockResponse().setBody(body);
            }
        });
        server.start();
        // Points the SDK at the local server; the port is only known after start.
        System.setProperty("sdk.host", "http://127.0.0.1:" + server.getPort());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InitProvider.startInit(activity, new LGSdkInitCallback() {
            @Override
            public void onInitSuccess() {
                answer = "onInitSuccess";
            }

            @Override
            public void onInitFailed(int code, String message) {
                answer = "onInitFailed " + code + " " + message;
            }
        });
        // Run the main looper as the game's would; a player agrees to each window that shows.
        long end = System.currentTimeMillis() + 10000;
        while (answer == null && System.currentTimeMillis() < end) {
            // Advances the simulated main looper by 100 ms so that posted and delayed tasks run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
            if (asked != null) {
                // Answers through the fragment tagged PermissionFragment. new int[n] is all zeros,
                // which equals PERMISSION_GRANTED, so every permission asked for is granted.
                String[] names = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                activity.getFragmentManager().findFragmentByTag("PermissionFragment")
                        .onRequestPermissionsResult(asked.requestCode, names, new int[names.length]);
            }
            // The real sleep gives background threads, such as network calls, time to post their
            // results.
            Thread.sleep(20);
        }
        // Prints null if the ten seconds ran out with no callback.
        System.out.println("init answered: " + answer);

        ApmInit.initApm(true);
        ApmCrashMonitor.reportCrash("example", "crash in com.ss.union.game.sdk.example.ExampleGame");
        // The pause and the final idle let the report's background and main-thread work finish
        // before the server shuts down.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }
}
