/*
 * Plays a video ad full screen with Android's MediaPlayer and fires its tracking URLs for
 * impressions, progress, quartiles, completion and errors. The session is stored in initialize.
 * createContainer then stores the ad content and builds SurfaceContainer, which copies screen
 * size, tracking URLs and config into this activity's fields and attaches the surface callback.
 * prepareMediaPlayer registers this activity for four player callbacks. onPrepared uses the size
 * that onVideoSizeChanged recorded, if any, then starts playback and the timers. onCompletion
 * reports the end and swaps in the dismiss view, while releaseResources frees the player and
 * timers on pause, destroy and finish.
 */
package cn.telmelia.sdk.rendering.view;

import app.ad.type.AdFormat;
import app.log.AdLog;
import app.core.AdManager;
import app.core.model.AdContext;
import app.ads.executor.AdEventExecutor;
import app.ads.session.VideoAdSession;
import app.ads.data.AdGlobals;
import app.ads.data.model.AdConfig;
import app.ads.data.model.AdContent;
import app.ads.tracking.events.AdEventType;
import app.ads.data.network.UrlFirer;
import app.ads.view.AdActivity;
import app.ads.view.AdContainer;
import app.ads.view.CloseClickListener;
import app.ads.view.CountdownAnimationListener;
import app.ads.view.CountdownView;
import app.ads.view.DismissClickListener;
import app.ads.view.DismissView;
import app.ads.view.ProgressTask;
import app.ads.view.QuartileTask;
import app.ads.view.SurfaceCallback;
import app.web.DisplayUtils;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.telmelia.sdk.R;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VideoActivityMediaPlayer extends AdActivity
        implements android.media.MediaPlayer.OnPreparedListener,
        android.media.MediaPlayer.OnCompletionListener,
        android.media.MediaPlayer.OnErrorListener,
        android.media.MediaPlayer.OnVideoSizeChangedListener {
    public VideoAdSession adSession;
    public MediaPlayer mediaPlayer;
    public SurfaceView surfaceView;
    /**
     * Event type to URL list, copied from the ad content when the container is built; an event
     * with no entry yields null, which fireUrls only logs.
     */
    public Map<AdEventType, List<String>> trackingUrls;
    public AdConfig adConfig;
    public int videoHeight;
    public int videoWidth;
    public int screenWidth;
    public int screenHeight;
    /**
     * Millisecond position passed to seekTo right after each start in onPrepared; zero plays from
     * the beginning.
     */
    public int resumePosition;
    public CountdownView countdownView;
    public Timer quartileTimer;
    public Timer progressTimer;
    /**
     * Set on the first prepare so impression URLs fire once per activity even if the player is
     * prepared again.
     */
    public boolean impressionsSent = false;
    /**
     * Set on the first clean completion; it keeps COMPLETE from firing twice and stops onPrepared
     * from starting a new quartile timer on a replay.
     */
    public boolean completed = false;
    /**
     * Set by onError; once true, onCompletion no longer fires COMPLETE or notifies the manager.
     */
    public boolean errored = false;
    public ImageView closeButton;


    public int mediaState = 0;

    public AdContent adContent = null;
    public DismissView dismissView = null;

    /**
     * Replaced by a new empty list on every prepare.
     */
    public LinkedList<Integer> progressPositions = null;

    /**
     * Looks up the URL list for the event in the map filled by SurfaceContainer and hands it to
     * fireUrls.
     */
    public final void processEvent(AdEventType eventType) {
        AdLog.log(Log.INFO, "entered Processing Event: " + eventType);
        List<String> urls = this.trackingUrls.get(eventType);
        this.fireUrls(urls);
    }

    /**
     * MediaPlayer callback: sizes the surface, starts playback and the progress and quartile timers
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        AdLog.log(Log.DEBUG, "entered onPrepared called --(MediaPlayer callback) ....about to play");
        AdLog.log(Log.DEBUG, "entered calculateAspectRatio");
        // With either dimension unknown, the surface keeps its full-screen layout and the video is
        // not letterboxed.
        if (videoWidth == 0 || videoHeight == 0) {
            AdLog.log("mVideoWidth or mVideoHeight is 0, skipping calculateAspectRatio");
        } else {
            AdLog.log(Log.DEBUG, "calculating aspect ratio");
            double widthRatio = screenWidth * 1.0 / videoWidth;
            double heightRatio = screenHeight * 1.0 / videoHeight;
            // The smaller ratio fits the whole frame on screen: screen 1080x1920 and video
            // 1280x720 give 0.84375 and about 2.67, so the surface becomes 1080x607 (607.5
            // truncated) and is centered.
            double scale = Math.min(widthRatio, heightRatio);
            int width = (int) (videoWidth * scale);
            int height = (int) (videoHeight * scale);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.gravity = Gravity.CENTER;
            surfaceView.setLayoutParams(params);
            surfaceView.getHolder().setFixedSize(width, height);
            AdLog.log(Log.DEBUG, " screen size: " + screenWidth + "x" + screenHeight);
            AdLog.log(Log.DEBUG, " video size:  " + videoWidth + "x" + videoHeight);
            AdLog.log(Log.DEBUG, " widthRatio:   " + widthRatio);
            AdLog.log(Log.DEBUG, " heightRatio:   " + heightRatio);
            AdLog.log(Log.DEBUG, "surface size: " + width + "x" + height);
        }

        mediaPlayer.start();
        // Only VIDEO ads create a countdown view, so animating it for other formats would
        // dereference null.
        if (AdFormat.VIDEO.equals(adType)) {
            countdownView.animate();
        }
        AdLog.log(Log.DEBUG, "entered startVideoProgressTimer");
        progressTimer = new Timer();
        progressPositions = new LinkedList<Integer>();
        final TimerTask progressTask = new ProgressTask(this);
          /* we want to check the current position in the video
             * every 250 ms */
        progressTimer.schedule(progressTask, 0, 250);

        AdLog.log(Log.DEBUG, "current location in video:" + resumePosition);
        // The seek comes after start, so a resumed ad restarts at the saved position rather than
        // at zero.
        mediaPlayer.seekTo(resumePosition);

        // Process impression tracking
        if (!this.impressionsSent) {
            AdLog.log(Log.DEBUG, "entered processImpressions");
            this.impressionsSent = true;
            this.fireUrls(this.adContent.getImpressionUrls());
        }

        AdLog.log(Log.DEBUG, "entered startQuartileTimer");
        // Cancelling first means a second prepare never leaves two quartile timers running.
        cancelQuartileTimer();
        if (completed) {
            AdLog.log(Log.DEBUG, "ending quartileTimer because the video has been replayed");
            return;
        }

        // The duration is read once here and handed to QuartileTask, which is then run at a fixed
        // rate every 250 ms from now.
        int duration = mediaPlayer.getDuration();
        quartileTimer = new Timer();
        quartileTimer.scheduleAtFixedRate(new QuartileTask(this, duration), 0, 250);
    }

    /*
     * Creates new mediaPlayer if necessary and registers the listeners
     * @param surface SurfaceView for the video
     * @param url URI of the video
     */
    public void prepareMediaPlayer(final SurfaceView surface, Uri url) {
        try {
            // An existing player is reused. MediaPlayer.create returns null on failure, and the
            // call that follows then throws; that is handled as a player error.
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(surface.getContext(), url, surface.getHolder());
            }
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(VideoActivityMediaPlayer.this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            AdLog.log(Log.ERROR, e.getMessage(), e);
            // The player may be null here; onError then marks the ad errored, fires the error URLs
            // and finishes the activity.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Builds the black full-screen view tree for the ad. The constructor reads adContent, so
     * createContainer must set it before constructing this.
     */
    public class SurfaceContainer extends AdContainer {
        public final VideoActivityMediaPlayer player = VideoActivityMediaPlayer.this;

        public SurfaceContainer(Context context, File file, AdEventExecutor executor, QuartileTask quartileTask) {
            super(context);
            setBackgroundColor(Color.BLACK);
            setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            trackingUrls = adContent.getTrackingUrls();
            adConfig = adContent.getConfig();

            surfaceView = new SurfaceView(context);
            addView(surfaceView);

            // Close button and countdown are built only for VIDEO ads. Both use the same params,
            // so the countdown occupies the same 30dp top-left spot as the close button, which
            // starts hidden.
            if (AdFormat.VIDEO.equals(adType)) {
                closeButton = new ImageView(context);
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                int margin = DisplayUtils.toPixels(context, 15);
                params.topMargin = margin;
                params.leftMargin = margin;
                params.rightMargin = margin;
                params.gravity = Gravity.TOP | Gravity.LEFT;
                params.height = DisplayUtils.toPixels(context, 30);
                params.width = DisplayUtils.toPixels(context, 30);
                closeButton.setImageResource(R.drawable.x_button);
                closeButton.setLayoutParams(params);
                closeButton.setOnClickListener(new CloseClickListener(this, VideoActivityMediaPlayer.this, executor));
                closeButton.setVisibility(GONE);
                addView(closeButton);

                countdownView = new CountdownView(context);
                countdownView.setLayoutParams(params);
                Animation animation = countdownView.getAnimation();

                animation.setAnimationListener(new CountdownAnimationListener(this, VideoActivityMediaPlayer.this));
                long countdownDuration = adContent.getCountdownDuration();
                // A countdown duration of -1 means none was given and becomes 5000 ms; any other
                // value is used as given.
                if (countdownDuration == -1) {
                    // no duration given: count down five seconds
                    countdownDuration = 5000L;
                }
                countdownView.setAnimationDuration(countdownDuration);
                addView(countdownView);
            }


            // Surface creation and destruction are handled by SurfaceCallback, which receives the
            // creative file.
            surfaceView.getHolder().addCallback(new SurfaceCallback(this, VideoActivityMediaPlayer.this, file));
            // The dismiss view exists only when the content carries a config; it shows that
            // config's HTML and fires its close URLs.
            if (getAdConfig(VideoActivityMediaPlayer.this) != null) {

                dismissView = new DismissView(context, executor);
                dismissView.loadHtml(getAdConfig(VideoActivityMediaPlayer.this).html);
                dismissView.setTrackingUrls(getAdConfig(VideoActivityMediaPlayer.this).closeUrls);
                dismissView.setOnDismissClickListener(new DismissClickListener(this, VideoActivityMediaPlayer.this, executor));
                addView(dismissView);
            }
            setAdEventExecutor(executor);

            // Kept hidden until onCompletion shows it and hides the video surface.
            if (dismissView != null) {
                dismissView.setVisibility(GONE);
            }

        }
    }

    /**
     * Static helpers that take the activity explicitly and delegate to its instance methods or
     * fields.
     */
    public static void dispatchEvent(VideoActivityMediaPlayer videoActivityMediaPlayer, AdEventType eventType) {
        videoActivityMediaPlayer.processEvent(eventType);
    }

    public static void releasePlayer(VideoActivityMediaPlayer videoActivityMediaPlayer) {
        videoActivityMediaPlayer.cleanUpMediaPlayer();
    }

    @Override
    public AdContainer createContainer(AdContext ad, File creativeFile, AdEventExecutor executor) {
        // Must be set before SurfaceContainer is constructed, because its constructor reads
        // tracking URLs, config and countdown from it.
        adContent = ad.data.content;
        prepareView();
        return new SurfaceContainer(this, creativeFile, executor, null);
    }

    public static AdConfig getAdConfig(VideoActivityMediaPlayer videoActivityMediaPlayer) {
        return videoActivityMediaPlayer.adConfig;
    }

    /**
     * Event that is triggered by the MediaPlayer when the video has
     * completed playing
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        AdLog.log(Log.DEBUG, "entered onCOMPLETION -- (MediaPlayer callback)");

        // Only the progress timer is stopped here; the quartile timer keeps its schedule.
        stopProgressTimer();

        // Called on every completion, replays included, and for REWARDED_VIDEO the reward callback
        // likewise fires each time.
        adSession.onVideoEnded();

        if (AdFormat.REWARDED_VIDEO.equals(adType)) {
            adSession.onRewardEarned();
        }

        // COMPLETE and the manager notification happen at most once, and never after an error.
        if (!errored && !completed) {
            completed = true;
            processEvent(AdEventType.COMPLETE);
            AdManager adManager = AdGlobals.manager;
            if(adManager!=null){
                adManager.notifyCompletion();
            }
        }
        // When a dismiss view exists, it replaces the finished video on screen.
        if (dismissView != null) {
            dismissView.setVisibility(View.VISIBLE);
            surfaceView.setVisibility(View.GONE);
        }

    }

    /**
     * Event that is triggered by the MediaPlayer when there has been an error
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        AdLog.log(Log.ERROR, "entered onError -- (MediaPlayer callback)");
        errored = true;
        AdLog.log(Log.ERROR, "Shutting down Activity due to Media Player errors: WHAT:" + what
                + ": EXTRA:" + extra + ":");

        // Error URLs fire before finish, which releases the player and timers. Returning true
        // marks the error as handled, so MediaPlayer does not follow it with onCompletion.
        fireErrorEvent();
        this.finish();
        return true;
    }

    /**
     * Event that is triggered by the MediaPlayer when the video size has been extracted.
     * We use this to create a proportionally sized surface
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        AdLog.log(Log.DEBUG, "entered onVideoSizeChanged -- (MediaPlayer callback)");
        videoWidth = width;
        videoHeight = height;
        AdLog.log(Log.DEBUG, "video size: " + videoWidth + "x" + videoHeight);
    }

    /**
     * Event that is triggered when the Activity is no longer in focus
     */
    @Override
    public void onPause() {
        super.onPause();
        // The player and both timers are released on every pause.
        releaseResources();

        AdLog.log(Log.DEBUG, "onPause finished");
    }

    public final void fireErrorEvent() {
        AdLog.log(Log.DEBUG, "entered processErrorEvent");
        // Error URLs are taken from the ad content under the key string shown rather than from the
        // trackingUrls map.
        List<String> urlTemplates = adContent.getUrls("//Error");
        fireUrls(urlTemplates);
    }

    public final void fireUrls(List<String> urls) {
        AdLog.log(Log.DEBUG, "entered fireUrls");
        if (urls != null) {
            for (String url : urls) {
                AdLog.log(Log.VERBOSE, "\tfiring url:" + url);
                UrlFirer.fire(url);
            }
        } else {
            AdLog.log(Log.DEBUG, "\turl list is null");
        }
    }


    /**
     * Each of the three calls checks for null, so this can run repeatedly from onPause, finish and
     * onDestroy.
     */
    public void releaseResources() {
        cleanUpMediaPlayer();
        cancelQuartileTimer();
        stopProgressTimer();
    }

    @Override
    public boolean initialize(AdContext ad, AdEventExecutor executor) {
        // The executor must be a VideoAdSession, or this cast throws ClassCastException.
        adSession = (VideoAdSession) executor;
        return super.initialize(ad, executor);
    }

    @Override
    public void finish() {
        // Resources are released before the manager and before the activity finishes.
        releaseResources();
        AdGlobals.manager.release();
        super.finish();
    }

    /**
     * Listeners are cleared before release so no callback reaches the activity afterwards. Setting
     * the field to null makes repeat calls no-ops and lets prepareMediaPlayer create a fresh
     * player.
     */
    public final void cleanUpMediaPlayer() {
        AdLog.log(Log.DEBUG, "entered cleanUpMediaPlayer ");
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnVideoSizeChangedListener(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public final void cancelQuartileTimer() {
        if (quartileTimer != null) {
            quartileTimer.cancel();
            quartileTimer = null;
        }
    }

    /**
     * The timer is cancelled but the field is kept; cancelling a Timer again is harmless, and
     * onPrepared replaces it anyway.
     */
    public final void stopProgressTimer() {
        AdLog.log(Log.DEBUG, "entered stopVideoProgressTimer");
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    /**
     * Releases resources again after the superclass teardown; the null checks make this repeat
     * harmless.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }
}
