package app.core;

import android.content.Context;

import app.core.model.AdLoader;
import app.rendering.view.AdProviderRegistry;

/**
 * Makes the AdManager of a placement over a new ad source.
 */
public class AdLoaderImpl implements AdLoader {

    public AdManager load(Context context, String placementId) {
        return new AdManager(AdProviderRegistry.createAdSource(context, placementId));
    }
}
