package cn.telmelia.sdk.providers.models;

/**
 * The size in dp that an app asks for with AdRequest.Builder.adSize.
 */
public class BannerSize {
    public final int width;
    public final int height;

    public BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
