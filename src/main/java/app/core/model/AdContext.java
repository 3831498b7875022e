package app.core.model;

import android.content.Context;

import app.ad.provider.model.AdData;
import app.ad.type.AdFormat;
import app.web.DisplayUtils;

import java.io.File;

/**
 * A loaded ad as the views show it.
 */
public class AdContext {

    public static class NativeText {
        public final String title;
        public final String description;
        public final String callToAction;

        public NativeText(String title, String description, String callToAction) {
            this.title = title;
            this.description = description;
            this.callToAction = callToAction;
        }
    }

    public final AdData data;
    public final AdFormat adType;
    public final File creativeFile;
    public final File iconFile;
    public final NativeText nativeText;

    public AdContext(AdData data) {
        this.data = data;
        this.adType = data.offer.format;
        this.creativeFile = data.creativeFile;
        this.iconFile = data.iconFile;
        this.nativeText = new NativeText(data.offer.title, data.offer.description, data.offer.callToAction);
    }

    /**
     * The ad's width in pixels of its size in dp.
     */
    public int getWidth(Context context) {
        return DisplayUtils.toPixels(context, data.offer.width);
    }

    public int getHeight(Context context) {
        return DisplayUtils.toPixels(context, data.offer.height);
    }

    /**
     * An HTML or video creative, shown in a web view; an image creative is not.
     */
    public boolean isWebCreative() {
        return data.offer.html != null || data.offer.videoUrl != null;
    }

    /**
     * The creative's HTML.
     */
    public String getCreativeHtml() {
        return data.offer.html;
    }
}
