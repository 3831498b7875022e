package app.ads.data.network;

import app.net.HttpUtils;

/**
 * Sends a tracking URL to its server, off the caller's thread.
 */
public class UrlFirer {

    public static void fire(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtils.closeQuietly(HttpUtils.openStream(url).body);
            }
        }).start();
    }
}
