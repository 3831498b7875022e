package app.core.model;

import app.ads.executor.AdEventExecutor;

/**
 * How a view hears the result of its load, on the main thread.
 */
public interface AdLoadCallback {

    /**
     * Shows the ad; false when it can't be shown.
     */
    boolean onAdReady(AdContext ad, AdEventExecutor adRequest);

    void onError(int errCode);
}
