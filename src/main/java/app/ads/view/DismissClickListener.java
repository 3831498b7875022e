/*
 * Empty DismissListener whose only job is to carry an executor; DismissView casts its listener
 * back to this class to reach it.
 */
package app.ads.view;

import app.ads.executor.AdEventExecutor;
import cn.telmelia.sdk.rendering.view.VideoActivityMediaPlayer;

/**
 * Holds the AdEventExecutor that DismissView calls handleClose on.
 */
public class DismissClickListener implements DismissView.DismissListener {

    public final AdEventExecutor listener;

    /**
     * Only the executor argument is kept.
     */
    public DismissClickListener(VideoActivityMediaPlayer.SurfaceContainer container, VideoActivityMediaPlayer player, AdEventExecutor listener) {
        this.listener = listener;
    }

}
