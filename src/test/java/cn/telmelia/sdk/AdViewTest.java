/*
 * Robolectric tests of the banner AdView against AdServerRule's ad server, which the rule starts
 * before each test, also initialising the SDK. Each test registers an offer for a placement and
 * calls loadAd with a recording listener. It then runs the main looper through AdServerRule.await
 * until the listener or the server shows the expected result. The cases cover HTML, video and
 * image creatives, the request's tag and size fields, SHOWN and CLICKED events, a server the
 * device does not accept, no fill, and a load made before init.
 */
package cn.telmelia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import adserver.AdServer;
import app.ads.view.AdWebView;
import app.core.AppIdConfig;
import app.net.HttpUtils;
import app.web.DisplayUtils;
import cn.telmelia.sdk.providers.models.AdRequest;
import cn.telmelia.sdk.providers.models.BannerSize;
import cn.telmelia.sdk.rendering.view.AdView;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {

    @Rule
    public AdServerRule ads = new AdServerRule(true);

    /**
     * JUnit builds a new instance for each test, so these are fresh per test; they are created
     * before the rule's before starts the server.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final AdView view = new AdView(activity);
    private final AdServerRule.Listener listener = new AdServerRule.Listener();

    @Test
    public void bannerShowsTheServersHtmlAndTracksShownAndClicks() throws Exception {
        // Width and height are in dp; the layout checks below convert them to pixels through
        // DisplayUtils.
        ads.server.offer("home", "BANNER", new JSONObject().put("id", "b1").put("html", "<p>hello</p>")
                .put("width", 320).put("height", 50).put("click_url", "https://example.test/landing"));
        activity.setContentView(view);
        view.setRequestTag("tag-1");

        view.loadAd(new AdRequest.Builder("home").adSize(new BannerSize(320, 50)).build(), listener);

        // await fails the test with "timed out" if the listener hears no load within 15 seconds.
        AdServerRule.await(() -> listener.loaded);
        AdWebView webView = (AdWebView) view.getChildAt(0);
        // The HTML creative is expected through loadData, while the video creative below is
        // expected through loadDataWithBaseURL.
        assertEquals("<p>hello</p>", shadowOf(webView).getLastLoadData().data);
        assertEquals(DisplayUtils.toPixels(activity, 320), view.getLayoutParams().width);
        assertEquals(DisplayUtils.toPixels(activity, 50), view.getLayoutParams().height);
        // offerRequests records the JSON bodies the server received; this load's request is the
        // first one.
        JSONObject request = ads.server.offerRequests.get(0);
        assertEquals("tag-1", request.getString("request_tag"));
        assertEquals("320x50", request.getString("banner_size"));
        // SHOWN reaches the server asynchronously, so it is awaited rather than asserted at once.
        AdServerRule.await(() -> ads.hasEvent("SHOWN", "home"));

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap on the web view, which the test
        // expects to send CLICKED and open the click URL.
        webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        AdServerRule.await(() -> ads.hasEvent("CLICKED", "home"));
        // The click URL is expected as the data of an Intent started from the host activity.
        assertEquals("https://example.test/landing", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aVideoCreativePlaysFromItsCachedFileInTheWebView() throws Exception {
        // The offer carries only the video's URL, and the check below expects the HTML to point at
        // a file under the app's cache directory, so playback uses the downloaded copy.
        ads.server.offer("home", "BANNER", new JSONObject().put("id", "b2").put("format", "VIDEO")
                .put("video_url", ads.server.file("clip.mp4", new byte[] {0, 0, 0, 24})).put("width", 320).put("height", 180));

        view.loadAd(new AdRequest.Builder("home").build(), listener);

        AdServerRule.await(() -> listener.loaded);
        String html = shadowOf((AdWebView) view.getChildAt(0)).getLastLoadDataWithBaseURL().data;
        // Passing html as the message prints the whole page when the check fails.
        assertTrue(html, html.contains("<video src='file://" + activity.getCacheDir()) && html.contains("width='320' height='180'"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anImageCreativeShowsItsCachedFile() throws Exception {
        // The app's own PNG resource is served as the banner image, so the ImageView has real
        // image bytes to show.
        byte[] image = Files.readAllBytes(new File("src/main/res/drawable/x_button.png").toPath());
        ads.server.offer("home", "BANNER", new JSONObject().put("id", "b3").put("width", 320).put("height", 50)
                .put("image_url", ads.server.file("banner.png", image)));

        view.loadAd(new AdRequest.Builder("home").build(), listener);

        AdServerRule.await(() -> listener.loaded);
        assertNotNull(((ImageView) view.getChildAt(0)).getDrawable());
    }

    @Test
    public void aServerTheDeviceDoesNotTrustGetsNoRequest() throws Exception {
        // trust() is never called on this server, unlike the rule's server, so the test expects
        // the connection to fail before any request body arrives.
        AdServer untrusted = new AdServer();
        untrusted.offer("home", "BANNER", new JSONObject().put("id", "b4").put("html", "<p>hello</p>"));
        HttpUtils.baseUrl = untrusted.url();

        view.loadAd(new AdRequest.Builder("home").build(), listener);

        // Any error code ends the wait, since failed starts at -1.
        AdServerRule.await(() -> listener.failed != -1);
        // The server is stopped before the assertion so that a failing check does not leave it
        // running.
        untrusted.stop();
        assertTrue(untrusted.offerRequests.isEmpty());
    }

    @Test
    public void noFillHidesTheBannerAndTellsTheListener() throws Exception {
        // No offer is registered for this placement, so the server has nothing to fill it with.
        view.loadAd(new AdRequest.Builder("nothing-here").build(), listener);

        AdServerRule.await(() -> listener.failed != -1);
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void loadBeforeInitDoesNothing() throws Exception {
        // The test relies on a null AppIdConfig.instance making the load act as if init had not
        // run, even though the rule ran it.
        AppIdConfig.instance = null;

        view.loadAd(new AdRequest.Builder("home").build(), listener);

        // Nothing happens, so there is no callback to await; a fixed pause gives any background
        // request time to reach the server.
        Thread.sleep(300);
        assertTrue(ads.server.offerRequests.isEmpty());
        // -1 is the listener's starting value, so this shows that no failure was reported either.
        assertEquals(-1, listener.failed);
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
