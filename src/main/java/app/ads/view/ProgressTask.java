/*
 * TimerTask that detects a stalled video by keeping a sliding window of playback positions in
 * player.progressPositions. Each run first checks a full window, then appends the current
 * position. When the window holds sampleCount entries it compares the oldest and newest positions:
 * growth drops the oldest sample, while no growth stops the progress timer, fires the error event
 * and finishes the player.
 */
package app.ads.view;

import android.util.Log;

import app.log.AdLog;
import cn.telmelia.sdk.rendering.view.VideoActivityMediaPlayer;

import java.util.TimerTask;

public class ProgressTask extends TimerTask {

    public final VideoActivityMediaPlayer player;
    public int sampleCount = 19;

    public ProgressTask(VideoActivityMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        // check for hanging video
        if (this.player.mediaPlayer == null) {
            return;
        }
        // Equality rather than >= works because a progressing check removes one entry before the
        // next append, holding the window at 19.
        if (this.player.progressPositions.size() == this.sampleCount) {
            int first = this.player.progressPositions.getFirst();
            int last = this.player.progressPositions.getLast();
            // For example, if the first sample is 5000 and the last is also 5000, nineteen samples
            // show no progress and the video counts as hung.
            if (last > first) {
                // video is continuing to progress
                AdLog.log(Log.VERBOSE, "video progressing (position:" + last + ")");
                this.player.progressPositions.removeFirst();
            } else {
                // video is hanging
                AdLog.log(Log.ERROR, "detected video hang");
                this.player.stopProgressTimer();
                this.player.fireErrorEvent();
                this.player.finish();
            }
        }
        // add additional data to progress data list
        try {
            int position = this.player.mediaPlayer.getCurrentPosition();
            this.player.progressPositions.addLast(position);
        } catch (Exception e) {
            // catch exceptions: just having new data collection skipped
        }
    }

}
