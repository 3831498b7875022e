/*
 * When the countdown animation ends, it swaps the countdown ring for the close button, so the ad
 * can only be closed once the countdown has finished.
 */
package app.ads.view;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import app.log.AdLog;
import cn.telmelia.sdk.rendering.view.VideoActivityMediaPlayer;

public class CountdownAnimationListener extends AnimationAdapter {

    public final VideoActivityMediaPlayer.SurfaceContainer container;

    public CountdownAnimationListener(VideoActivityMediaPlayer.SurfaceContainer container, VideoActivityMediaPlayer player) {
        this.container = container;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // toggle views
        AdLog.log(Log.INFO, "CIRCULAR: animation ended");

        // The views are looked up through container when the animation ends, so the player must
        // already hold both views by then.
        this.container.player.closeButton.setVisibility(View.VISIBLE);
        this.container.player.countdownView.setVisibility(View.GONE);
    }

}
