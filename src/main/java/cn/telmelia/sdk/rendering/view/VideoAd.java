/*
 * Host entry point that shows ads through VideoActivityMediaPlayer, tagged with the VIDEO format.
 */
package cn.telmelia.sdk.rendering.view;

import app.ad.type.AdFormat;
import app.ads.view.VideoAdHost;

import android.app.Activity;

public class VideoAd extends VideoAdHost<VideoActivityMediaPlayer> {
    
    public VideoAd(Activity activity) {
        super(activity, VideoActivityMediaPlayer.class, AdFormat.VIDEO);
    }

}
