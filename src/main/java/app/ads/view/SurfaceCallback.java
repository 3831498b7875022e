/*
 * Ties video playback to the surface lifecycle. Once the surface exists, it prepares the player's
 * media player with the video file on the surface view and starts the countdown ring. When the
 * surface is destroyed, it releases the player.
 */
package app.ads.view;

import android.net.Uri;
import android.view.SurfaceHolder;

import cn.telmelia.sdk.rendering.view.VideoActivityMediaPlayer;

import java.io.File;

public class SurfaceCallback implements SurfaceHolder.Callback {

    public final VideoActivityMediaPlayer.SurfaceContainer container;
    public final File videoFile;

    public SurfaceCallback(VideoActivityMediaPlayer.SurfaceContainer container, VideoActivityMediaPlayer player, File videoFile) {
        this.container = container;
        this.videoFile = videoFile;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // play media when surface is created
        this.container.player.prepareMediaPlayer(this.container.player.surfaceView, Uri.fromFile(videoFile));
        // start countdown animation of countdown view
        this.container.player.countdownView.animate();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Frees the player as soon as its drawing surface goes away.
        VideoActivityMediaPlayer.releasePlayer(this.container.player);
    }

}
