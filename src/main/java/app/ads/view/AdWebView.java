package app.ads.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ads.executor.AdRequest2;

/**
 * WebView for ad HTML with JavaScript on, scroll indicators off, and taps reported through
 * TapDetector.
 */
@SuppressLint({"SetJavaScriptEnabled", "ViewConstructor"})
public class AdWebView extends WebView {

    public AdWebView(Context context, AdRequest2 listener) {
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

}
