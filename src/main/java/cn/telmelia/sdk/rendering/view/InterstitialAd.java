/*
 * Interstitial host that passes the activity, InterstitialActivity as the screen class, and the
 * interstitial format to VideoAdHost.
 */
package cn.telmelia.sdk.rendering.view;

import app.ad.type.AdFormat;
import app.ads.view.VideoAdHost;

import android.app.Activity;

public class InterstitialAd extends VideoAdHost<InterstitialActivity> {

	public InterstitialAd(Activity activity) {
		super(activity, InterstitialActivity.class, AdFormat.INTERSTITIAL);
	}

}
