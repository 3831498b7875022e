package cn.telmelia.sdk.providers.models;

/**
 * The size in dp that an app asks for with AdRequest.Builder.adSize.
 */
public class VideoSize {
    public final int width;
    public final int height;

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
