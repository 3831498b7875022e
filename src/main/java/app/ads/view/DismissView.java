/*
 * Full-size overlay that shows given HTML in an AdWebView with a 30dp close button pinned to the
 * top-left. A click on that button fires every tracking URL through UrlFirer and then closes
 * through the executor carried by a DismissClickListener. Calls must run in order: loadHtml
 * creates the button, setOnDismissClickListener attaches to it, and setTrackingUrls must have
 * supplied a list before any click.
 */
package app.ads.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

import app.ads.data.network.UrlFirer;
import app.web.DisplayUtils;
import cn.telmelia.sdk.R;
import app.ads.executor.AdEventExecutor;

public class DismissView extends RelativeLayout {

    /**
     * Declares no methods, so the behavior comes entirely from the cast in
     * setOnDismissClickListener.
     */
    public interface DismissListener {
    }
    public final AdEventExecutor listener;

    public View closeButton;
    public List<String> trackingUrls;

    public DismissView(Context context, AdEventExecutor listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Must run before setOnDismissClickListener, which uses the closeButton created here.
     */
    public void loadHtml(String html) {
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);

        // setup and load webview
        AdWebView adWebView = new AdWebView(this.getContext(), this.listener);
        adWebView.loadData(html, "text/html", null);
        // The web view is added first, so the close button added later sits above it.
        this.addView(adWebView);

        final Context context = this.getContext();
        ImageView closeButton = new ImageView(context);
        int size = DisplayUtils.toPixels(context, 30);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeParams.width = size;
        closeParams.height = size;
        int margin = DisplayUtils.toPixels(context, 15);
        closeParams.leftMargin = margin;
        closeParams.rightMargin = margin;
        closeParams.topMargin = margin;
        // Pins the button to the top-left, unlike the end-side placement in AdContentLayout.
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        closeButton.setLayoutParams(closeParams);

        closeButton.setImageResource(R.drawable.x_button);
        this.closeButton = closeButton;
        this.addView(this.closeButton);
    }

    /**
     * The URLs that a click on the close button fires.
     */
    public void setTrackingUrls(List<String> trackingUrls) {
        this.trackingUrls = trackingUrls;
    }

    /**
     * Replaces any earlier click handler. The listener must be a DismissClickListener: a click
     * fires the tracking URLs, then its AdEventExecutor gets handleClose.
     */
    public void setOnDismissClickListener(final DismissListener listener) {
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read at click time, so it can be set after the handler. A null list
                // throws a NullPointerException before handleClose runs, and an empty list just
                // closes.
                for (String url : trackingUrls) {
                    UrlFirer.fire(url);
                }
                ((DismissClickListener) listener).listener.handleClose();
            }
        });
    }

}
