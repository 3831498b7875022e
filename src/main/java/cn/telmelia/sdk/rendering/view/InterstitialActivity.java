package cn.telmelia.sdk.rendering.view;

import app.core.model.AdContext;
import app.ads.executor.AdEventExecutor;
import app.ads.view.AdActivity;
import app.ads.view.AdContainer;
import app.ads.view.AdContentLayout;

import java.io.File;

public class InterstitialActivity extends AdActivity {

    @Override
    public AdContainer createContainer(AdContext ad, File creativeFile,
                                          AdEventExecutor callback) {
        // A container is returned only for web creatives that have creative HTML; any other ad
        // yields null.
        if (ad.isWebCreative() && ad.getCreativeHtml() != null) {
            return new AdContentLayout(this, ad, callback);
        }
        return null;
    }

}
