package app.ads.session;

import android.content.Context;

import app.ad.provider.AdSource;
import app.ad.provider.model.AdData;
import app.ad.type.AdTrackingEvent;
import app.ads.executor.AdEventExecutor;
import cn.telmelia.sdk.rendering.view.AdListener;

/**
 * The event executor of a video ad, which also hears of the video's end.
 */
public class VideoAdSession extends AdEventExecutor {

    public boolean videoEnded;

    public VideoAdSession(Context context, AdSource source, String placement, AdData data, AdListener listener) {
        super(context, source, placement, data, listener);
    }

    public void onVideoEnded() {
        videoEnded = true;
    }

    public void onRewardEarned() {
        track(AdTrackingEvent.VIDEO_REWARDED);
    }
}
