/*
 * Robolectric tests of InterstitialAd on the "break" placement. loadAndShow loads and shows the ad
 * and returns the Intent that show started. Robolectric only records started activities, so each
 * test builds InterstitialActivity from that Intent itself. One test checks that the HTML reaches
 * the web view, that SHOWN is sent, and that the close button ends the activity and reports the
 * close. The other checks that an ad without HTML makes the activity finish at once with no
 * content.
 */
package cn.telmelia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.view.AdContentLayout;
import cn.telmelia.sdk.providers.models.AdRequest;
import cn.telmelia.sdk.rendering.view.InterstitialActivity;
import cn.telmelia.sdk.rendering.view.InterstitialAd;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {

    @Rule
    public AdServerRule ads = new AdServerRule(true);

    /** Loads the "break" interstitial, shows it, and gives the intent that started its activity. */
    private Intent loadAndShow(AdServerRule.Listener listener) throws Exception {
        // A new host activity for each call means getNextStartedActivity returns the Intent of
        // this show.
        Activity host = Robolectric.setupActivity(Activity.class);
        InterstitialAd ad = new InterstitialAd(host);
        ad.loadAd(new AdRequest.Builder("break").build(), listener);
        AdServerRule.await(() -> listener.loaded);
        assertTrue(ad.show());
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void interstitialShowsItsHtmlInTheActivityAndCloses() throws Exception {
        ads.server.offer("break", "INTERSTITIAL", new JSONObject().put("id", "i1").put("html", "<b>full</b>"));
        AdServerRule.Listener listener = new AdServerRule.Listener();

        Intent started = loadAndShow(listener);
        assertEquals(InterstitialActivity.class.getName(), started.getComponent().getClassName());
        // setup drives the activity through create, start and resume, as a real launch would.
        InterstitialActivity activity = Robolectric.buildActivity(InterstitialActivity.class, started).setup().get();
        // The test expects the ad's layout as the content frame's first child, with the web view
        // at index 0 and the close button at index 1.
        AdContentLayout layout = (AdContentLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf((WebView) layout.getChildAt(0)).getLastLoadData().data.contains("<b>full</b>"));
        AdServerRule.await(() -> ads.hasEvent("SHOWN", "break"));

        // Clicking close is expected to finish the activity and call onAdClosed before the click
        // returns; the dismissal event reaches the server later.
        layout.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(listener.closed);
        AdServerRule.await(() -> ads.hasEvent("USER_DISMISSED_BY_CLOSE_BUTTON", "break"));
    }

    @Test
    public void anAdWithoutHtmlEndsTheActivityAtOnce() throws Exception {
        // The offer has an image URL but no HTML, and that file is not added with server.file.
        ads.server.offer("break", "INTERSTITIAL", new JSONObject().put("id", "i2").put("image_url", ads.server.url() + "/files/x.png"));
        Intent started = loadAndShow(new AdServerRule.Listener());

        InterstitialActivity activity = Robolectric.buildActivity(InterstitialActivity.class, started).setup().get();

        // Without a container, AdActivity.onCreate calls finish and sets no content view, so the
        // content frame stays empty.
        assertTrue(activity.isFinishing());
        assertNull(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }
}
