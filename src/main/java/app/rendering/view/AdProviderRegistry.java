/*
 * Keeps one shared static ad provider and builds ad sources from it for a given context and
 * placement id.
 */
package app.rendering.view;

import android.content.Context;

import app.ad.provider.model.AdProvider;
import app.ad.provider.AdProviderFactory;
import app.ad.provider.AdSource;

public class AdProviderRegistry {

    public static AdProvider adProvider = new AdProviderFactory();

    public static AdSource createAdSource(Context context, String placementId) {
        // The cast requires adProvider to still hold an AdProviderFactory, or this throws
        // ClassCastException.
        return ((AdProviderFactory) adProvider).createAdProvider(context, placementId);
    }
}
