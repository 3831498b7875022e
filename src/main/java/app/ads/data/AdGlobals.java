package app.ads.data;

import app.ads.executor.AdEventExecutor;
import app.core.AdManager;
import app.core.model.AdContext;

/**
 * The ad that an ad activity is started for: its manager, the ad and its executor.
 */
public class AdGlobals {

    public static AdManager manager;
    public static AdContext ad;
    public static AdEventExecutor executor;
}
