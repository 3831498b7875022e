package cn.telmelia.sdk.rendering.view;

import adsdk.core.internal.common.types.AdType;
import adsdk.core.internal.display.view.VideoAdHost;

import android.app.Activity;

/**
 * Hosts VideoActivityMediaPlayer as a plain VIDEO ad, so the close button and countdown are built.
 */
public class VideoAd extends VideoAdHost<VideoActivityMediaPlayer> {
    
    public VideoAd(Activity activity) {
        super(activity, VideoActivityMediaPlayer.class, AdType.VIDEO);
    }

}
