package app.core;

import android.content.Context;

import app.ad.provider.AdSource;
import app.ad.type.AdFormat;
import app.ad.type.AdTrackingEvent;
import app.ads.view.AdProvider;
import app.core.model.AdLoadCallback;
import cn.telmelia.sdk.providers.models.AdRequest;
import cn.telmelia.sdk.rendering.view.AdListener;

/**
 * The loader of one placement's ads, and what a shown ad tells of its end.
 */
public class AdManager {

    public final AdSource source;

    public AdManager(AdSource source) {
        this.source = source;
    }

    public static AdManager getLoader(Context context, String placementId) {
        return AdProvider.loadAd(context, placementId);
    }

    public void load(Context context, AdFormat format, AdRequest request, AdLoadCallback callback,
                     String requestTag, AdListener listener) {
        source.load(context, format, request, callback, requestTag, listener);
    }

    /**
     * The shown video played to its end.
     */
    public void notifyCompletion() {
        source.executor.track(AdTrackingEvent.VIDEO_COMPLETED);
    }

    /**
     * Ends the source's worker once the events already posted have gone out.
     */
    public void release() {
        source.offerHandler.getLooper().quitSafely();
    }
}
