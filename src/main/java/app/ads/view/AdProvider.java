/*
 * Static entry point that loads an ad for a placement; the cast needs provider to remain an
 * AdLoaderImpl.
 */
package app.ads.view;

import android.content.Context;

import app.core.AdLoaderImpl;
import app.core.AdManager;
import app.core.model.AdLoader;

public class AdProvider {

    public static AdLoader provider = new AdLoaderImpl();

    public static AdManager loadAd(Context context, String placementId) {
        return ((AdLoaderImpl)provider).load(context, placementId);
    }

}
