package app.ads.view;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Tracks whether a navigation is intercepted while a page loads or after it has finished.
 * Returning true cancels every navigation in the WebView.
 */
public class PageStateClient extends WebViewClient {

    // redirected: a navigation was intercepted before a page had finished loading
    // loadPending: the last page finished loading without an intercepted navigation
    public boolean redirected, loadPending;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // An intercepted navigation before any finished load counts as a redirect. After a
        // finished load it only clears loadPending.
        if (!this.loadPending) {
            this.redirected = true;
        }
        this.loadPending = false;
        // True tells the WebView not to load the URL itself.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.loadPending = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // A finish that follows a redirect clears the flag instead of marking the page loaded, so
        // the next finish can.
        if (!this.redirected) {
            this.loadPending = true;
        } else {
            this.redirected = false;
        }
    }

}
