package app.ads.executor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.ad.provider.AdSource;
import app.ad.provider.model.AdData;
import app.ad.type.AdTrackingEvent;
import cn.telmelia.sdk.rendering.view.AdListener;

/**
 * The event executor of a loaded ad: what its clicks and close do, and the events that go back to
 * the ad server.
 */
public class AdEventExecutor {

    public final Context context;
    public final AdSource source;
    public final String placement;
    public final AdData data;
    public final AdListener listener;
    /**
     * The activity that shows the ad, if one does; a close finishes it.
     */
    public Activity activity;

    public AdEventExecutor(Context context, AdSource source, String placement, AdData data, AdListener listener) {
        this.context = context;
        this.source = source;
        this.placement = placement;
        this.data = data;
        this.listener = listener;
    }

    /**
     * A tap in the ad: tracked, then the offer's click URL is opened.
     */
    public void handleClick() {
        trackClick();
        if (data.offer.clickUrl != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.offer.clickUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void handleClose() {
        track(AdTrackingEvent.USER_DISMISSED_BY_CLOSE_BUTTON);
        listener.onAdClosed();
        if (activity != null) {
            activity.finish();
        }
    }

    public void trackClick() {
        track(AdTrackingEvent.CLICKED);
    }

    public void track(AdTrackingEvent event) {
        source.offerHandler.postEvent(data.offer.format, placement, event, data, source);
    }
}
