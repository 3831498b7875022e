/*
 * Loads one full-screen ad through a placement's AdManager and later starts the activity class
 * given at construction to show it. loadAd keeps the manager, and the load callback stores the
 * loaded AdContext and its executor. show copies all three into the static AdGlobals fields, which
 * AdActivity.onCreate reads, so a successful load has to come before show.
 */
package app.ads.view;

import android.app.Activity;
import android.content.Intent;

import app.ad.type.AdFormat;
import app.ads.data.AdGlobals;
import app.ads.executor.AdEventExecutor;
import app.core.AdManager;
import app.core.model.AdContext;
import app.core.model.AdLoadCallback;
import app.net.HttpUtils;
import cn.telmelia.sdk.providers.TelmeLia;
import cn.telmelia.sdk.providers.models.AdRequest;
import cn.telmelia.sdk.rendering.view.AdListener;

/**
 * Loads a full-screen ad, and shows it in its activity.
 */
public class VideoAdHost<T extends AdActivity> {

    public final Activity activity;
    public final Class<T> activityClass;
    public final AdFormat adType;
    public AdManager manager;
    public AdContext ad;
    public AdEventExecutor executor;

    public VideoAdHost(Activity activity, Class<T> activityClass, AdFormat adType) {
        this.activity = activity;
        this.activityClass = activityClass;
        this.adType = adType;
    }

    /**
     * Does nothing when TelmeLia.init has not been called.
     */
    public void loadAd(AdRequest request, AdListener listener) {
        if (!TelmeLia.isInitialized()) {
            return;
        }
        // The manager is kept so that show can publish it through AdGlobals along with the ad.
        manager = AdManager.getLoader(activity, request.getPlacementId());
        manager.load(activity, adType, request, new AdLoadCallback() {
            @Override
            public boolean onAdReady(AdContext ad, AdEventExecutor adRequest) {
                VideoAdHost.this.ad = ad;
                executor = adRequest;
                // Returning true tells the loader the ad can be shown; the host only stores it
                // here and shows it later, in show.
                return true;
            }

            @Override
            public void onError(int errCode) {
                // Inside the callback this assigns the host's field, so a failed load makes a
                // later show return false.
                ad = null;
            }
        }, null, listener);
    }

    /**
     * Starts the ad's activity; false when no ad is loaded or the host activity is gone.
     */
    public boolean show() {
        if (ad == null || HttpUtils.isActivityGone(activity)) {
            return false;
        }
        // The objects travel through static fields rather than the Intent, so they must be set
        // before startActivity, since AdActivity.onCreate reads them.
        AdGlobals.manager = manager;
        AdGlobals.ad = ad;
        AdGlobals.executor = executor;
        activity.startActivity(new Intent(activity, activityClass));
        return true;
    }
}
