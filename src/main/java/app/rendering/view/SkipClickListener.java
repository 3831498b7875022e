/*
 * Handles a skip by reporting a close to the event executor and then recording a SKIP video event
 * for the holder's current player.
 */
package app.rendering.view;

import android.view.View;

import app.rendering.event.AdEventExecutor;
import app.rendering.video.tracking.VideoEventType;

import cn.telmelia.sdk.rendering.view.VideoActivityMediaPlayer;

/**
 * Handle click on the skip button
 */
public class SkipClickListener implements View.OnClickListener {
    public final VideoActivityMediaPlayer.PlayerHolder playerHolder;
    public final AdEventExecutor eventExecutor;

    public SkipClickListener(VideoActivityMediaPlayer.PlayerHolder playerHolder, VideoActivityMediaPlayer player, AdEventExecutor eventExecutor) {
        this.playerHolder = playerHolder;
        this.eventExecutor = eventExecutor;
    }

    @Override
    public void onClick(View v) {
        eventExecutor.trackClose();
        // The player is taken from the holder at click time; the player constructor argument is
        // not stored.
        VideoActivityMediaPlayer.trackEvent(playerHolder.player, VideoEventType.SKIP);
    }
}
