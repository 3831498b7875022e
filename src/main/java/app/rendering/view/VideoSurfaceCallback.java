/*
 * Ties video playback to the lifetime of the surface. When the surface is created, playback of the
 * given file starts and the circular view animates. When the surface is destroyed, the media
 * player is released.
 */
package app.rendering.view;

import android.net.Uri;
import android.view.SurfaceHolder;

import cn.telmelia.sdk.rendering.view.VideoActivityMediaPlayer;

import java.io.File;

/**
 * Define how the surface reacts to events
 */
public class VideoSurfaceCallback implements SurfaceHolder.Callback {
    public final VideoActivityMediaPlayer.PlayerHolder playerHolder;
    public final File file;

    public VideoSurfaceCallback(VideoActivityMediaPlayer.PlayerHolder playerHolder, VideoActivityMediaPlayer player, File file) {
        this.playerHolder = playerHolder;
        this.file = file;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Playback uses the player's own surfaceHolder field, not the holder passed into this
        // callback.
        playerHolder.player.playVideo(playerHolder.player.surfaceHolder, Uri.fromFile(file));
        playerHolder.player.circularView.animate();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // ignore
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Because the player is released here, a recreated surface starts playback again through
        // surfaceCreated.
        VideoActivityMediaPlayer.releaseMediaPlayer(playerHolder.player);
    }
}
