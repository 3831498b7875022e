/*
 * Runs on a timer to sample the media player's position into the player's shared positions queue,
 * and judges each full window of samples by comparing the oldest sample with the newest.
 */
package app.rendering.view;

import android.util.Log;

import app.log.Logger;

import cn.telmelia.sdk.rendering.view.VideoActivityMediaPlayer;

import java.util.TimerTask;

/**
 * A {@link TimerTask} that checks the video is progressing fine. If detects a malfunction -
 * it finishes the activity.
 */
public class PlaybackWatchdog extends TimerTask {
    public final VideoActivityMediaPlayer player;
    /**
     * Window size: with 19 samples, a hang is declared when the newest position is not past the
     * oldest.
     */
    public int maxSamples = 19;

    public PlaybackWatchdog(VideoActivityMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        // Before a media player exists, nothing is judged or sampled.
        if (player.mediaPlayer == null) {
            return;
        }

        // The window is judged only when it is exactly full, and on progress the oldest sample is
        // dropped so the window slides forward at the same size. Equal positions count as a hang,
        // so a video that stays paused through a full window also ends the activity.
        if (player.positions.size() == maxSamples) {
            int positionStart = player.positions.getFirst();
            int positionEnd = player.positions.getLast();
            if (positionEnd > positionStart) {
                Logger.logMessage(Log.VERBOSE, "video progressing (position:" + positionEnd + ")");
                player.positions.removeFirst();
            } else {
                Logger.logMessage(Log.ERROR, "detected video hang");
                player.stopPlayback();
                player.releaseResources();
                player.finish();
            }
        }

        // getCurrentPosition can throw, for example after the player was released above, and such
        // samples are skipped silently.
        try {
            int position = player.mediaPlayer.getCurrentPosition();
            player.positions.addLast(position);
        } catch (Exception e) {
            // ignore
        }
    }
}
