/*
 * Exercises VideoAd and VideoActivityMediaPlayer end to end against the local ad server. showVideo
 * puts a video offer in the server's inventory, with a VAST document whose tracking URLs point
 * back at that server. It then loads and shows the ad, and drives the started player activity by
 * hand through the surface callbacks and, for a playable video, prepare. Each test then pushes the
 * player through a path: completion, an error, a skip or a hang. It checks the matching /track
 * hits and ad events. The last test covers a video download that fails.
 */
package cn.telmelia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import app.ads.data.AdGlobals;
import app.ads.view.ProgressTask;
import cn.telmelia.sdk.providers.models.AdRequest;
import cn.telmelia.sdk.rendering.view.VideoActivityMediaPlayer;
import cn.telmelia.sdk.rendering.view.VideoAd;

@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {

    @Rule
    public AdServerRule ads = new AdServerRule(true);

    /** Loads and shows a video ad, and plays the device: the surface, a playable video's prepare. */
    private VideoActivityMediaPlayer showVideo(boolean playable) throws Exception {
        // ShadowMediaPlayer plays a source by the MediaInfo registered for it below, so these
        // bytes only have to be served.
        String videoUrl = ads.server.file("ad.mp4", new byte[] {0, 0, 0, 24});
        ads.server.offer("video", "VIDEO", new JSONObject().put("id", "v1").put("video_url", videoUrl)
                .put("vast", ads.server.vast(videoUrl, "00:00:02")).put("end_card", "<p>thanks</p>"));
        Activity host = Robolectric.setupActivity(Activity.class);
        VideoAd ad = new VideoAd(host);
        AdServerRule.Listener listener = new AdServerRule.Listener();
        ad.loadAd(new AdRequest.Builder("video").build(), listener);
        // show works only after a load has finished; the last test shows it returning false after
        // a failed load.
        AdServerRule.await(() -> listener.loaded);
        assertTrue(ad.show());

        if (playable) {
            // The info is keyed by the downloaded creative file, not the URL, and gives a 4000 ms
            // duration with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host, Uri.fromFile(AdGlobals.ad.creativeFile)),
                    new ShadowMediaPlayer.MediaInfo(4000, 0));
        }
        // The intent that show() started from the host becomes the player activity, run through
        // create, start and resume.
        VideoActivityMediaPlayer player = Robolectric.buildActivity(VideoActivityMediaPlayer.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Robolectric's fake holder never calls its callbacks itself, so surfaceCreated is
        // delivered to each one by hand.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(player.surfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        if (playable) {
            // Left out for an unplayable video, so its player never reaches the prepared state.
            shadowOf(player.mediaPlayer).invokePreparedListener();
        }
        return player;
    }

    @Test
    public void videoPlaysTracksItsQuartilesAndShowsTheEndCard() throws Exception {
        VideoActivityMediaPlayer player = showVideo(true);
        // The skip offset "00:00:02" given in the VAST becomes a 2000 ms countdown.
        assertEquals(2000, player.countdownView.animationDuration);

        // At most 40 rounds of 250 ms looper time, 10 s in all, which is well past the 4000 ms
        // video. The real sleep lets work on other threads run between rounds.
        for (int i = 0; i < 40 && !player.completed; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(300);
        }
        for (String event : new String[] {"impression", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete"}) {
            AdServerRule.await(() -> ads.server.hits.contains("/track/" + event));
        }
        AdServerRule.await(() -> ads.hasEvent("VIDEO_COMPLETED", "video"));
        assertEquals(View.VISIBLE, player.dismissView.getVisibility());
        assertEquals(View.GONE, player.surfaceView.getVisibility());

        // The end card's close button, unlike the player's own, is expected to hit /track/close.
        player.dismissView.closeButton.performClick();
        assertTrue(player.isFinishing());
        AdServerRule.await(() -> ads.server.hits.contains("/track/close")
                && ads.hasEvent("USER_DISMISSED_BY_CLOSE_BUTTON", "video"));
        // Progress ticks many times, yet start must be tracked only once.
        assertEquals(1, ads.server.hits.stream().filter("/track/start"::equals).count());
    }

    @Test
    public void playerErrorFiresTheErrorUrlsAndFinishes() throws Exception {
        VideoActivityMediaPlayer player = showVideo(true);

        shadowOf(player.mediaPlayer).invokeErrorListener(1, 0);

        assertTrue(player.isFinishing());
        AdServerRule.await(() -> ads.server.hits.contains("/track/error"));
    }

    @Test
    public void aPlayerThatCantBeCreatedFiresTheErrorUrlsAndFinishes() throws Exception {
        VideoActivityMediaPlayer player = showVideo(false);

        // With no MediaInfo registered, the activity has already finished by the time showVideo
        // returns.
        assertTrue(player.isFinishing());
        AdServerRule.await(() -> ads.server.hits.contains("/track/error"));
    }

    @Test
    public void theCloseButtonSkipsTheVideo() throws Exception {
        VideoActivityMediaPlayer player = showVideo(true);

        // A close during playback counts as a skip, not a close.
        player.closeButton.performClick();

        assertTrue(player.isFinishing());
        AdServerRule.await(() -> ads.server.hits.contains("/track/skip")
                && ads.hasEvent("USER_DISMISSED_BY_CLOSE_BUTTON", "video"));
    }

    @Test
    public void aHangingVideoFiresTheErrorUrlsAndFinishes() throws Exception {
        VideoActivityMediaPlayer player = showVideo(true);
        // The timer is stopped so the test runs ProgressTask itself. The looper is not idled
        // between runs, so the position stalls, and 20 runs bound the loop.
        player.stopProgressTimer();

        ProgressTask task = new ProgressTask(player);
        for (int i = 0; i < 20 && !player.isFinishing(); i++) {
            task.run();
        }

        assertTrue(player.isFinishing());
        AdServerRule.await(() -> ads.server.hits.contains("/track/error"));
    }

    @Test
    public void aVideoThatCantBeDownloadedFailsTheLoad() throws Exception {
        // This name is never registered with file(), so the server answers 404. A null skip offset
        // leaves out the skipoffset attribute.
        String videoUrl = ads.server.url() + "/files/gone.mp4";
        ads.server.offer("video", "VIDEO", new JSONObject().put("id", "v2").put("video_url", videoUrl)
                .put("vast", ads.server.vast(videoUrl, null)));
        VideoAd ad = new VideoAd(Robolectric.setupActivity(Activity.class));
        AdServerRule.Listener listener = new AdServerRule.Listener();

        ad.loadAd(new AdRequest.Builder("video").build(), listener);

        // Waits until the listener's failed value moves off -1.
        AdServerRule.await(() -> listener.failed != -1);
        assertFalse(ad.show());
    }
}
