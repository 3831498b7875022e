package app.ads.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import app.ad.type.AdFormat;
import app.ads.data.AdGlobals;
import app.ads.executor.AdEventExecutor;
import app.core.model.AdContext;

import java.io.File;

/**
 * A full-screen activity that shows the ad its host left in AdGlobals, in the container that
 * createContainer builds; with no ad or no container it ends at once.
 */
public abstract class AdActivity extends Activity {

    public AdFormat adType;

    public abstract AdContainer createContainer(AdContext ad, File creativeFile, AdEventExecutor callback);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdContext ad = AdGlobals.ad;
        AdContainer container = null;
        if (ad != null && initialize(ad, AdGlobals.executor)) {
            container = createContainer(ad, ad.creativeFile, AdGlobals.executor);
        }
        if (container == null) {
            finish();
            return;
        }
        setContentView(container);
    }

    public boolean initialize(AdContext ad, AdEventExecutor adRequest) {
        adType = ad.adType;
        adRequest.activity = this;
        return true;
    }

    /**
     * Keeps the screen on while the ad shows.
     */
    public void prepareView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
