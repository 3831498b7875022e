package app.video.loader;

import android.content.Context;

import app.ad.provider.AdSource;
import app.ad.provider.model.AdRequest2;
import app.ad.provider.model.Offer;

import java.io.File;

/**
 * A video offer whose video is being downloaded, and the load that waits for it.
 */
public class VideoAdHolder {

    public final Context context;
    public final Offer offer;
    public final AdRequest2 request;
    public final AdSource source;
    public File videoFile;

    public VideoAdHolder(Context context, Offer offer, AdRequest2 request, AdSource source) {
        this.context = context;
        this.offer = offer;
        this.request = request;
        this.source = source;
    }
}
