/*
 * Drives ExampleActivity end to end under Robolectric in one test. It sets up an AdServer with an
 * offer per placement, points HttpUtils at it, and then plays the device through the banner,
 * native, interstitial and video steps in order, printing what each view shows. Because results
 * arrive through other threads and the main looper, each step waits with await, which idles the
 * main looper until a condition holds or 30 seconds pass. For the video, the media player is given
 * media info and a created surface before it is prepared, then the looper is idled in 250 ms steps
 * until the player reports completion.
 */
package cn.telmelia.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import adserver.AdServer;
import app.ads.data.AdGlobals;
import app.net.HttpUtils;
import cn.telmelia.sdk.rendering.view.InterstitialActivity;
import cn.telmelia.sdk.rendering.view.VideoActivityMediaPlayer;

/**
 * Runs ExampleActivity against the stand-in ad server, doing the device's part: it trusts the
 * server's certificate, runs the main looper, starts the activities that the app started, creates
 * the video surface, prepares and plays the video, and taps the close buttons. It prints what each
 * ad showed and what the server got.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        AdServer server = new AdServer();
        server.trust();
        // Set before the activity is created, so the offer and event requests that HttpUtils
        // builds from baseUrl go to this server.
        HttpUtils.baseUrl = server.url();
        // Registers files on the server and keeps their URLs, which the offers below name as the
        // native icon and the video creative.
        String image = server.file("icon.png", Files.readAllBytes(new File("src/main/res/drawable/x_button.png").toPath()));
        // Four bytes suffice here because playback is driven by ShadowMediaPlayer with the media
        // info registered below, not by decoding the file.
        String videoUrl = server.file("clip.mp4", new byte[] {0, 0, 0, 24});
        // Each offer is keyed by a placement that ExampleActivity asks for, with its format. No
        // offer is set for example-sidebar, whose visibility is printed below.
        server.offer("example-banner", "BANNER", new JSONObject().put("id", "banner-1")
                .put("html", "<h1>Summer sale</h1>").put("width", 320).put("height", 50));
        server.offer("example-native", "NATIVE", new JSONObject().put("id", "native-1").put("title", "Trail shoes")
                .put("description", "Light, and made for mud").put("call_to_action", "Shop now").put("icon_url", image));
        server.offer("example-interstitial", "INTERSTITIAL", new JSONObject().put("id", "interstitial-1")
                .put("html", "<p>Game over? Play again!</p>"));
        server.offer("example-video", "VIDEO", new JSONObject().put("id", "video-1").put("video_url", videoUrl)
                .put("vast", server.vast(videoUrl, "00:00:03")).put("end_card", "<p>Thanks for watching</p>"));

        ExampleActivity app = Robolectric.setupActivity(ExampleActivity.class);
        ShadowActivity device = shadowOf(app);
        // Waits for four load results in heard and for the activity that the interstitial's show
        // started.
        await(() -> app.heard.size() >= 4 && device.peekNextStartedActivity() != null);
        // The banner's web view is taken as its first child. getLastLoadData gives the HTML it was
        // last loaded with.
        System.out.println("[device] banner web view shows: " + shadowOf((WebView) app.banner.getChildAt(0)).getLastLoadData().data);
        System.out.println("[device] sidebar banner visibility: " + (app.sidebar.getVisibility() == ViewGroup.GONE ? "GONE" : "shown"));
        System.out.println("[device] native views show: " + app.title.getText() + " / " + app.description.getText() + " / " + app.action.getText());

        // Robolectric only records started intents, so the recorded intent is built into an
        // InterstitialActivity here by hand.
        InterstitialActivity interstitial = Robolectric.buildActivity(InterstitialActivity.class, device.getNextStartedActivity()).setup().get();
        // Child 0 of the content layout is read as the ad's web view, and child 1 is the close
        // button clicked below.
        ViewGroup layout = (ViewGroup) ((ViewGroup) interstitial.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("[device] interstitial web view shows: " + shadowOf((WebView) layout.getChildAt(0)).getLastLoadData().data);
        layout.getChildAt(1).performClick();
        System.out.println("[device] user closed the interstitial; finishing: " + interstitial.isFinishing());

        // Closing the interstitial leads the app to load the video, and the video's show starts
        // the next activity awaited here.
        await(() -> device.peekNextStartedActivity() != null);
        Intent started = device.getNextStartedActivity();
        // Registers an 8000 ms media info for the cached creative file so the shadow player can
        // prepare it. It is added before the video activity is built.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(AdGlobals.ad.creativeFile)),
                new ShadowMediaPlayer.MediaInfo(8000, 0));
        VideoActivityMediaPlayer player = Robolectric.buildActivity(VideoActivityMediaPlayer.class, started).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(player.surfaceView).getFakeSurfaceHolder();
        // Each registered callback is told by hand that the surface now exists.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Fires the prepared listener directly rather than waiting for preparation.
        shadowOf(player.mediaPlayer).invokePreparedListener();
        // Allows at most 60 rounds, each giving 250 ms of looper time and 300 ms of real time for
        // other threads. That is up to 15 s of looper time for the 8000 ms clip to complete.
        for (int i = 0; i < 60 && !player.completed; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(300);
        }
        System.out.println("[device] video completed; end card shown: " + (player.dismissView.getVisibility() == ViewGroup.VISIBLE));
        player.dismissView.closeButton.performClick();
        System.out.println("[device] user closed the end card; finishing: " + player.isFinishing());

        // Waits for the close at the server and in the app's heard list. The extra sleep gives
        // other threads time to deliver their remaining requests before the lists are printed.
        await(() -> server.hits.contains("/track/close") && app.heard.contains("video: closed"));
        Thread.sleep(500);
        System.out.println("[server] user ids given: " + server.userIds);
        System.out.println("[server] video tracking hits: " + server.hits);
        for (JSONObject event : server.events) {
            System.out.println("[server] event " + event.getString("event") + " of " + event.getString("placement"));
        }
        server.stop();
    }

    /**
     * Polls condition about every 20 ms, idling the main looper between tries so posted results
     * get delivered, and throws an AssertionError once 30 seconds have passed.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the example timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
