package app.ads.view;

import app.ads.executor.AdRequest2;
import cn.telmelia.sdk.rendering.view.VideoActivityMediaPlayer;

/**
 * Holds the AdRequest2 that DismissView calls handleClose on.
 */
public class DismissClickListener implements DismissView.DismissListener {

    public final AdRequest2 listener;

    public DismissClickListener(VideoActivityMediaPlayer.SurfaceContainer mediaCallback, VideoActivityMediaPlayer player, AdRequest2 listener) {
        this.listener = listener;
    }

}
