/*
 * Robolectric tests of NativeAd against the rule's ad server. They use an app-side LinearLayout
 * whose title, description, call-to-action, icon and big-image views carry the ids 1 to 5 that the
 * request builder names. One test checks that a load fills the text views, writes the icon to a
 * cache file named after its URL and hides the image view whose download fails. It also checks
 * that the app's view is wrapped in a NativeAdContainer at the same index and that a click sends
 * CLICKED. Others check that an icon already in the cache is used without a download, and that
 * build refuses view trees that lack a required view.
 */
package cn.telmelia.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import app.ads.data.AdGlobals;
import cn.telmelia.sdk.providers.models.NativeAdRequest;
import cn.telmelia.sdk.rendering.view.NativeAd;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeAdTest {

    @Rule
    public AdServerRule ads = new AdServerRule(true);

    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final LinearLayout root = new LinearLayout(activity);
    private final LinearLayout adView = new LinearLayout(activity);
    /**
     * Field initialisers run in order, so adView exists before add puts each view into it.
     */
    private final TextView title = add(new TextView(activity), 1);
    private final TextView description = add(new TextView(activity), 2);
    private final Button callToAction = add(new Button(activity), 3);
    private final ImageView icon = add(new ImageView(activity), 4);
    private final ImageView bigImage = add(new ImageView(activity), 5);

    /**
     * Sets the id the request builder looks up and adds the view to adView; the generic return
     * keeps the field's type without a cast.
     */
    private <T extends View> T add(T view, int id) {
        view.setId(id);
        adView.addView(view);
        return view;
    }

    /**
     * Gives a new builder whose five ids match the views, so each refusal case needs to change
     * only one id.
     */
    private NativeAdRequest.Builder request() {
        return new NativeAdRequest.Builder(adView, "feed").titleTextViewId(1).descriptionsTextViewId(2)
                .callToActionTextViewId(3).iconImageViewId(4).bigImageViewId(5);
    }

    @Test
    public void nativeAdFillsTheAppsViewsFromCachedFilesAndTracksClicks() throws Exception {
        byte[] iconBytes = Files.readAllBytes(new File("src/main/res/drawable/x_button.png").toPath());
        // The big image URL names a file the server was never given, so its download fails while
        // the icon's download succeeds.
        ads.server.offer("feed", "NATIVE", new JSONObject().put("id", "n1").put("title", "Title")
                .put("description", "Description").put("call_to_action", "Install")
                .put("icon_url", ads.server.file("icon.png", iconBytes)).put("image_url", ads.server.url() + "/files/missing.png"));
        // A plain view placed first puts adView at index 1, so the test can check that the wrapper
        // takes that same index.
        root.addView(new View(activity));
        root.addView(adView);
        AdServerRule.Listener listener = new AdServerRule.Listener();

        new NativeAd().loadAd(request().build(), listener);

        AdServerRule.await(() -> listener.loaded);
        assertEquals("Title", title.getText().toString());
        assertEquals("Description", description.getText().toString());
        assertEquals("Install", callToAction.getText().toString());
        File iconFile = new File(activity.getCacheDir(), (ads.server.url() + "/files/icon.png").replaceAll("[^a-zA-Z0-9.\\-]", "_"));
        assertArrayEquals(iconBytes, Files.readAllBytes(iconFile.toPath()));
        assertEquals(View.VISIBLE, icon.getVisibility());
        // The failed big image leaves its view gone, while the icon's view stays visible.
        assertEquals(View.GONE, bigImage.getVisibility());
        assertTrue(root.getChildAt(1) instanceof NativeAd.NativeAdContainer);
        // The wrapper's first child is the app's own view object itself, not a new view.
        assertSame(adView, ((NativeAd.NativeAdContainer) root.getChildAt(1)).getChildAt(0));

        // A click on the call-to-action view is expected to count as an ad click.
        callToAction.performClick();
        AdServerRule.await(() -> ads.hasEvent("CLICKED", "feed"));
    }

    @Test
    public void anImageAlreadyInTheCacheIsNotDownloadedAgain() throws Exception {
        // The server never serves this file, so the icon can show only if it is taken from the
        // cache.
        String iconUrl = ads.server.url() + "/files/not-served.png";
        // The same naming rule as the other test, so the copied file lands at the path the SDK's
        // cache lookup uses.
        File cached = new File(activity.getCacheDir(), iconUrl.replaceAll("[^a-zA-Z0-9.\\-]", "_"));
        // Files.copy throws FileAlreadyExistsException if a file is already at that path.
        Files.copy(new File("src/main/res/drawable/x_button.png").toPath(), cached.toPath());
        ads.server.offer("feed", "NATIVE", new JSONObject().put("id", "n2").put("title", "T")
                .put("description", "D").put("call_to_action", "C").put("icon_url", iconUrl));
        AdServerRule.Listener listener = new AdServerRule.Listener();

        new NativeAd().loadAd(request().build(), listener);

        AdServerRule.await(() -> listener.loaded);
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    @Test
    public void requestRefusesAViewTreeWithoutTheRequiredViews() {
        // Id 9 belongs to no view, so each case leaves one required view missing; the icon and the
        // big image may each be absent, but not both.
        assertRefused(request().titleTextViewId(9), "Native ad must contain a TextView to render ad title");
        assertRefused(request().descriptionsTextViewId(9), "Native ad must contain a TextView to render ad description text");
        assertRefused(request().callToActionTextViewId(9), "Native ad must contain a TextView or Button to render ad call to action text");
        assertRefused(request().iconImageViewId(9).bigImageViewId(9), "Native ad must contain at least one ImageView to render ad icon and/or creative, you may provide one or both");
    }

    /**
     * Passes only when build throws IllegalStateException with exactly this message; if build
     * succeeds, the AssertionError "built" is not caught here and fails the test.
     */
    private static void assertRefused(NativeAdRequest.Builder builder, String message) {
        try {
            builder.build();
            throw new AssertionError("built");
        } catch (IllegalStateException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
