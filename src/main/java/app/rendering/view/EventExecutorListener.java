/*
 * Acts as a view event callback that keeps only the ad event executor; the holder and player
 * arguments are not stored.
 */
package app.rendering.view;

import app.rendering.event.AdEventExecutor;

import cn.telmelia.sdk.rendering.view.VideoActivityMediaPlayer;

public class EventExecutorListener implements EventView.ViewEventCallback {
    public final AdEventExecutor eventExecutor;

    public EventExecutorListener(VideoActivityMediaPlayer.PlayerHolder playerHolder, VideoActivityMediaPlayer player, AdEventExecutor eventExecutor) {
        this.eventExecutor = eventExecutor;
    }
}
