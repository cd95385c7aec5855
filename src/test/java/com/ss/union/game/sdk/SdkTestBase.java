/*
 * Base for the SDK's Robolectric tests. Before each test it starts a MockWebServer whose
 * dispatcher records every request and answers by path from answers and failing, sets sdk.host to
 * the server's address, resets by reflection the one-time flags of core init, InitProvider,
 * DanJuanUtils and APM, and builds a set-up Activity. Helpers let a test pump the main looper
 * until a condition holds, read request bodies, and filter the recorded requests by path or by the
 * event name in their JSON body.
 */
package com.ss.union.game.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.core.apm.ApmCrashMonitor;
import com.ss.union.game.sdk.core.base.init.GameSdkCoreInit;
import com.ss.union.game.sdk.core.base.init.provider.InitProvider;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Starts a MockWebServer behind sdk.host that answers by path, builds an Activity and clears the
 * SDK's one-time flags, which Robolectric keeps from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * Granted or denied together by the tests; the permission test expects all three to be asked
     * for.
     */
    protected static final String[] PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    protected MockWebServer server;
    /** Path to the body answered for it; other paths get {}. */
    protected final Map<String, String> answers = new ConcurrentHashMap<>();
    /** Paths answered with status 500. */
    protected final Set<String> failing = ConcurrentHashMap.newKeySet();
    /**
     * Thread-safe collections, since the dispatcher writes from the server's thread while the test
     * thread reads.
     */
    protected final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    protected Application application;
    protected Activity activity;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Recorded before answering, so requests answered with 500 also appear in
                // requests.
                requests.add(request);
                String path = request.getRequestUrl().encodedPath();
                String body = answers.get(path);
                // A failing path gets status 500 but still the body from answers, or {} when none
                // is set.
                return new MockResponse().setResponseCode(failing.contains(path) ? 500 : 200)
                        .setBody(body == null ? "{}" : body);
            }
        });
        server.start();
        // Set on each test, since every new server gets its own port.
        System.setProperty("sdk.host", "http://127.0.0.1:" + server.getPort());
        // Cleared so that the next init call in a test runs its setup again instead of returning
        // early; InitProvider.initialized is public and set directly.
        setStatic(GameSdkCoreInit.class, "initialized", false);
        setStatic(InitProvider.class, "initSuccess", false);
        InitProvider.initialized = false;
        setStatic(DanJuanUtils.class, "initialized", false);
        resetApm();
        application = RuntimeEnvironment.getApplication();
        // setup() drives the activity through create, start and resume.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() throws Exception {
        // Cleared so no later test sees the host of a stopped server.
        System.clearProperty("sdk.host");
        server.shutdown();
    }

    /**
     * Clears APM's once-only flag, both monitors and the global tags, then parses an empty service
     * config so an earlier apm_disabled switch no longer applies.
     */
    protected static void resetApm() {
        setStatic(ApmCrashMonitor.class, "initialized", false);
        setStatic(ApmCrashMonitor.class, "crashMonitor", null);
        setStatic(ApmCrashMonitor.class, "sdkMonitor", null);
        setStatic(ApmCrashMonitor.class, "globalTags", new HashMap<String, String>());
        SdkServiceConfig.getDefault().parse(new JSONObject());
    }

    /**
     * Writes a static field by reflection, private or not; a missing field becomes an
     * AssertionError, so the test fails at once.
     */
    protected static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, while the net client's thread works. */
    protected static void waitFor(BooleanSupplier condition) {
        // Polls for up to 5 seconds: each round idles the main looper so posted work runs, checks
        // the condition, then sleeps 10 ms to let the server and network threads progress.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    protected static String body(RecordedRequest request) {
        // Reads a clone, so the recorded body stays unread and can be read again by later calls
        // such as events.
        return request.getBody().clone().readUtf8();
    }

    /** The requests sent to a path so far. */
    protected List<RecordedRequest> sent(String path) {
        // A snapshot; requests that arrive later are not added to it.
        List<RecordedRequest> list = new CopyOnWriteArrayList<>();
        for (RecordedRequest request : requests) {
            if (request.getRequestUrl().encodedPath().equals(path)) {
                list.add(request);
            }
        }
        return list;
    }

    /** The events posted through PageStater so far, each as its JSON body. */
    protected List<JSONObject> events(String name) {
        List<JSONObject> list = new CopyOnWriteArrayList<>();
        for (RecordedRequest request : requests) {
            try {
                // Any body that parses as a JSON object with a matching event field counts,
                // whatever its path; form bodies fail to parse and are skipped.
                JSONObject event = new JSONObject(body(request));
                if (name.equals(event.optString("event"))) {
                    list.add(event);
                }
            } catch (JSONException e) {
                // a form post, not an event
            }
        }
        return list;
    }
}
