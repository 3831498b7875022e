/*
 * When the circular animation ends, shows the player's content view and hides the circular view,
 * reaching both through the holder's player.
 */
package app.rendering.view;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import app.log.Logger;

import cn.telmelia.sdk.rendering.view.VideoActivityMediaPlayer;

public class CircularAnimationListener extends BaseAnimationListener {
    public final VideoActivityMediaPlayer.PlayerHolder playerHolder;

    public CircularAnimationListener(VideoActivityMediaPlayer.PlayerHolder playerHolder, VideoActivityMediaPlayer player) {
        this.playerHolder = playerHolder;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Logger.logMessage(Log.INFO, "CIRCULAR: animation ended");
        // The player is read from the holder when the animation ends, not at construction, so it
        // uses whichever player the holder points to then.
        playerHolder.player.contentView.setVisibility(View.VISIBLE);
        ((View) playerHolder.player.circularView).setVisibility(View.GONE);
    }
}
