/*
 * Builds a full-screen interstitial in its constructor. It holds a web view that shows the ad
 * creative inside an HTML page whose viewport matches the screen size in dp. A close button is
 * overlaid near the top end corner and reports a close through the event executor. The view is
 * fully assembled once it is constructed.
 */
package app.rendering.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ad.provider.model.AdData;
import app.rendering.event.AdEventExecutor;
import app.util.DisplayUtils;

import cn.telmelia.sdk.R;

public class InterstitialContentView extends AdContainer {

    @SuppressLint("ClickableViewAccessibility")
    public InterstitialContentView(Context context, AdData ad, AdEventExecutor eventExecutor) {
        super(context);
        // The executor is set on the container before any child view is built.
        InterstitialContentView.this.setAdEventExecutor(eventExecutor);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String creativeUrl = ad.getCreativeUrl();

        final Context viewContext = getContext();
        WebView webView = new AdWebView(viewContext, eventExecutor);
        addView(webView);

        // viewport size in density-independent pixels
        float density = DisplayUtils.getDensity(viewContext);
        int[] screenSize = DisplayUtils.getScreenSize(viewContext);
        // Example: a 1080x1920 pixel screen at density 3 gives a viewport of 360 by 640.
        int width = (int) (screenSize[0] / density);
        int height = (int) (screenSize[1] / density);

        // The value from getCreativeUrl is inserted directly as the body content, so it is
        // rendered as markup rather than loaded as a link.
        String creativeData = "<html><head><meta name=\"viewport\" " +
                "content=\"height=" + height + ", width=" + width + " \" /></head>" +
                "<body style='margin:0;padding:0;'>" + creativeUrl + "</body></html>";
        webView.loadData(creativeData, "text/html", null);

        ImageView xView = new ImageView(context);

        // The button is 30 dp with 15 dp margins, which at density 3 gives 90 px and 45 px.
        int sizePixels = DisplayUtils.dpToPx(context, 30);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.width = sizePixels;
        params.height = sizePixels;
        int marginPixels = DisplayUtils.dpToPx(context, 15);
        params.rightMargin = marginPixels;
        params.leftMargin = marginPixels;
        params.topMargin = marginPixels;
        // END places the button on the right in left-to-right layouts and on the left in
        // right-to-left layouts, and because it is added last it draws above the web view.
        params.gravity = Gravity.END;
        xView.setLayoutParams(params);

        xView.setImageResource(R.drawable.x_button);

        xView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only reports the close to the executor; the view does not remove itself
                // here.
                eventExecutor.trackClose();
            }
        });
        addView(xView);
    }
}
