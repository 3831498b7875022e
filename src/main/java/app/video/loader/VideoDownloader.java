package app.video.loader;

import android.util.Log;

import app.log.AdLog;
import app.net.HttpUtils;

/**
 * Downloads a video offer's video into the creative cache; the ad counts as loaded only when the
 * video is there, and a failed download is a failed load.
 */
public class VideoDownloader implements Runnable {

    public final VideoAdHolder holder;
    public final String url;

    public VideoDownloader(VideoAdHolder holder, String url) {
        this.holder = holder;
        this.url = url;
    }

    @Override
    public void run() {
        holder.videoFile = holder.source.creativeCache.cacheCreative(holder.context, holder.offer, url);
        if (HttpUtils.isCacheFileValid(holder.videoFile)) {
            holder.source.handleOffer(holder.offer, holder.request, holder.request.listener);
        } else {
            AdLog.log(Log.ERROR, "video download failed, url=" + url);
            holder.source.resultHandler.sendMessage(holder.source.resultHandler.obtainMessage(1, holder.request));
        }
    }
}
