package app.ads.view;

import android.view.View;

import app.ads.executor.AdEventExecutor;
import app.ads.tracking.events.AdEventType;
import cn.telmelia.sdk.rendering.view.VideoActivityMediaPlayer;

/**
 * Close button handler: closes the ad, then reports a skip for the player held by container.
 */
public class CloseClickListener implements View.OnClickListener {

    public final VideoActivityMediaPlayer.SurfaceContainer container;
    public final AdEventExecutor listener;

    public CloseClickListener(VideoActivityMediaPlayer.SurfaceContainer container, VideoActivityMediaPlayer player, AdEventExecutor listener) {
        this.container = container;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // handleClose runs before SKIP is dispatched.
        this.listener.handleClose();
        VideoActivityMediaPlayer.dispatchEvent(this.container.player, AdEventType.SKIP);
    }

}
