package app.ads.view;

import android.content.Context;
import android.widget.FrameLayout;

import app.ad.type.AdTrackingEvent;
import app.ads.executor.AdEventExecutor;

/**
 * The view that shows an ad; the ad counts as shown when its executor is set.
 */
public class AdContainer extends FrameLayout {

    public AdEventExecutor adEventExecutor;

    public AdContainer(Context context) {
        super(context);
    }

    public void setAdEventExecutor(AdEventExecutor adEventExecutor) {
        this.adEventExecutor = adEventExecutor;
        adEventExecutor.track(AdTrackingEvent.SHOWN);
    }
}
