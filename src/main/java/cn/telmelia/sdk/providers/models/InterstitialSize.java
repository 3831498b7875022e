package cn.telmelia.sdk.providers.models;

/**
 * The size in dp that an app asks for with AdRequest.Builder.adSize.
 */
public class InterstitialSize {
    public final int width;
    public final int height;

    public InterstitialSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
