package cn.telmelia.sdk.rendering.view;

import sdk.internal.app.core.ad.AdContext;
import sdk.internal.app.render.event.AdCallback;
import sdk.internal.app.render.view.AdActivity;
import sdk.internal.app.render.view.AdContainer;
import sdk.internal.app.render.view.InterstitialContainer;

import java.io.File;

public class InterstitialActivity extends AdActivity {

    @Override
    public AdContainer createContainer(AdContext ad, File creativeFile,
                                          AdCallback callback) {
        // A container is returned only for web creatives that have a creative URL; any other ad
        // yields null.
        if (ad.isWebCreative() && ad.getCreativeUrl() != null) {
            return new InterstitialContainer(this, ad, callback);
        }
        return null;
    }

}
