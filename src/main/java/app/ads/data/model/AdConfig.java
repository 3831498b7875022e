package app.ads.data.model;

import java.util.List;

/**
 * A video's end card: its HTML and the URLs that its close fires.
 */
public class AdConfig {

    public final String html;
    public final List<String> closeUrls;

    public AdConfig(String html, List<String> closeUrls) {
        this.html = html;
        this.closeUrls = closeUrls;
    }
}
