package cn.telmelia.sdk.rendering.view;

/**
 * What the app hears of an ad that it loads, on the main thread.
 */
public interface AdListener {

    void onAdLoaded();

    /**
     * No ad, a server error, or an ad that could not be shown.
     */
    void onAdFailedToLoad(int errorCode);

    /**
     * The user closed a full-screen ad.
     */
    void onAdClosed();
}
