/*
 * Builds a vertical layout with two banner views and a native-ad layout (title, description,
 * button, icon), then starts five ad loads. Each Listener records its load's outcomes in the
 * public heard list and prints them. The banner, sidebar and native loads start together. The
 * interstitial is shown from its own load callback, and only its close starts the video load,
 * which in turn shows the video once loaded. The public fields let code outside the activity read
 * the views and the heard list after onCreate.
 */
package cn.telmelia.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.telmelia.sdk.providers.TelmeLia;
import cn.telmelia.sdk.providers.models.AdRequest;
import cn.telmelia.sdk.providers.models.BannerSize;
import cn.telmelia.sdk.providers.models.NativeAdRequest;
import cn.telmelia.sdk.rendering.view.AdListener;
import cn.telmelia.sdk.rendering.view.AdView;
import cn.telmelia.sdk.rendering.view.InterstitialAd;
import cn.telmelia.sdk.rendering.view.NativeAd;
import cn.telmelia.sdk.rendering.view.VideoAd;

/**
 * An app that uses the SDK: a banner, a second banner, a native ad in its own views, then an
 * interstitial and, once that is closed, a video.
 */
public class ExampleActivity extends Activity {

    /**
     * Each entry is the listener's ad name, a colon and the event, such as "banner: loaded",
     * "video: closed", or "failed to load, code " followed by the code the SDK passed.
     */
    public final List<String> heard = new ArrayList<>();
    public AdView banner, sidebar;
    public TextView title, description;
    public Button action;
    public InterstitialAd interstitial;
    public VideoAd video;

    /**
     * Tags every callback with the ad name given at construction, so one class serves all five
     * loads. The interstitial and video loads subclass it anonymously and call super first, so the
     * event is recorded before they act on it.
     */
    private class Listener implements AdListener {
        private final String ad;

        Listener(String ad) {
            this.ad = ad;
        }

        private void heard(String what) {
            heard.add(ad + ": " + what);
            System.out.println("[app] " + ad + ": " + what);
        }

        @Override
        public void onAdLoaded() {
            heard("loaded");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            heard("failed to load, code " + errorCode);
        }

        @Override
        public void onAdClosed() {
            heard("closed");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TelmeLia.init(this, "example-app", "example-key");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        banner = new AdView(this);
        sidebar = new AdView(this);
        LinearLayout nativeView = new LinearLayout(this);
        // add gives each view a fresh id before attaching it. The native request below names its
        // target views by these ids, so they must be set before that request is built.
        title = add(nativeView, new TextView(this));
        description = add(nativeView, new TextView(this));
        action = add(nativeView, new Button(this));
        ImageView icon = add(nativeView, new ImageView(this));
        root.addView(banner);
        root.addView(sidebar);
        root.addView(nativeView);
        setContentView(root);

        // The two banners load at once, each with its own placement and size (320x50 and 300x250),
        // and each listener carries its view's name so heard tells them apart.
        banner.loadAd(new AdRequest.Builder("example-banner").adSize(new BannerSize(320, 50)).build(), new Listener("banner"));
        sidebar.loadAd(new AdRequest.Builder("example-sidebar").adSize(new BannerSize(300, 250)).build(), new Listener("sidebar"));
        // Ties the native ad to nativeView and names, by id, which child takes the title, the
        // description, the call to action and the icon.
        new NativeAd().loadAd(new NativeAdRequest.Builder(nativeView, "example-native").titleTextViewId(title.getId())
                .descriptionsTextViewId(description.getId()).callToActionTextViewId(action.getId())
                .iconImageViewId(icon.getId()).build(), new Listener("native"));

        interstitial = new InterstitialAd(this);
        video = new VideoAd(this);
        // Shows the interstitial as soon as it loads. If it fails to load, nothing is shown and,
        // because only onAdClosed starts the video load, no video is requested either.
        interstitial.loadAd(new AdRequest.Builder("example-interstitial").build(), new Listener("interstitial") {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitial.show();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The video is requested only after the interstitial has been closed, and it is
                // shown from its own onAdLoaded.
                video.loadAd(new AdRequest.Builder("example-video").build(), new Listener("video") {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        video.show();
                    }
                });
            }
        });
    }

    /**
     * Takes an id from View.generateViewId, which does not clash with resource ids. It adds the
     * view to parent and returns it with its own type, so the caller can keep it in a typed field.
     */
    private <T extends View> T add(LinearLayout parent, T view) {
        view.setId(View.generateViewId());
        parent.addView(view);
        return view;
    }
}
