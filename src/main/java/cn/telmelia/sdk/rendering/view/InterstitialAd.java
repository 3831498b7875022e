package cn.telmelia.sdk.rendering.view;

import sdk.internal.app.model.type.AdType;
import sdk.internal.app.render.view.VideoAdHost;

import android.app.Activity;

public class InterstitialAd extends VideoAdHost<InterstitialActivity> {

	/**
	 * Binds this host to InterstitialActivity and the interstitial ad type.
	 */
	public InterstitialAd(Activity activity) {
		super(activity, InterstitialActivity.class, AdType.INTERSTITIAL);
	}

}
