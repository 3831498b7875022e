package app.ads.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ads.executor.AdEventExecutor;

import java.io.File;

/**
 * WebView for ad HTML with JavaScript on, scroll indicators off, and taps reported through
 * TapDetector.
 */
@SuppressLint({"SetJavaScriptEnabled", "ViewConstructor"})
public class AdWebView extends WebView {

    public AdWebView(Context context, AdEventExecutor listener) {
        super(context);

        // generic configuration
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);

        // configure webview settings
        this.getSettings().setJavaScriptEnabled(true);

        // disable all kinds of scrolls
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalFadingEdgeEnabled(false);
        this.setHorizontalFadingEdgeEnabled(false);

        // keep navigation inside the webview
        this.setWebViewClient(new WebViewClient());

        // catch tap clicks
        this.setOnTouchListener(new TapDetector(listener));

    }

    /**
     * Plays a downloaded video creative in the given web view, at the given size in dp.
     */
    public void loadCreative(File creativeFile, WebView webView, int width, int height) {
        webView.getSettings().setAllowFileAccess(true);
        String html = "<html><body style='margin:0;padding:0;'><video src='" + Uri.fromFile(creativeFile)
                + "' width='" + width + "' height='" + height + "' autoplay muted playsinline></video></body></html>";
        webView.loadDataWithBaseURL(Uri.fromFile(creativeFile.getParentFile()) + "/", html, "text/html", "utf-8", null);
    }

}
