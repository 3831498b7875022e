package cn.telmelia.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import adserver.AdServer;
import app.net.HttpUtils;
import cn.telmelia.sdk.providers.TelmeLia;
import cn.telmelia.sdk.rendering.view.AdListener;

/**
 * Starts the stand-in ad server for a test, has the device trust it, points the SDK at it and
 * starts the SDK.
 */
public class AdServerRule extends ExternalResource {

    public AdServer server;
    private final boolean initSdk;

    public AdServerRule(boolean initSdk) {
        this.initSdk = initSdk;
    }

    @Override
    protected void before() throws Exception {
        server = new AdServer();
        server.trust();
        HttpUtils.baseUrl = server.url();
        if (initSdk) {
            TelmeLia.init(RuntimeEnvironment.getApplication(), "app-1", "key-1");
        }
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Whether the server got the ad event for the placement. */
    public boolean hasEvent(String event, String placement) {
        for (JSONObject json : server.events) {
            if (event.equals(json.optString("event")) && placement.equals(json.optString("placement"))) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper, as a device would, until the condition holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** An app's listener that records what it heard. */
    public static class Listener implements AdListener {
        public volatile boolean loaded, closed;
        public volatile int failed = -1;

        @Override
        public void onAdLoaded() {
            loaded = true;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            failed = errorCode;
        }

        @Override
        public void onAdClosed() {
            closed = true;
        }
    }
}
