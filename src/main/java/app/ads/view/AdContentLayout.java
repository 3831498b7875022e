/*
 * Builds a full-screen ad view that stacks two children: a web view showing the creative HTML
 * sized to the screen, then a 30dp close button at the end-top corner whose click calls
 * handleClose on the same executor. The executor is registered before any child is created, so the
 * web view's tap handling and the close button both report to it.
 */
package app.ads.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.web.DisplayUtils;
import cn.telmelia.sdk.R;
import app.core.model.AdContext;
import app.ads.executor.AdEventExecutor;

@SuppressLint("ViewConstructor")
public class AdContentLayout extends AdContainer {

	@SuppressLint("ClickableViewAccessibility")
	public AdContentLayout(Context context, AdContext adContext, AdEventExecutor listener) {
		super(context);

        // register the event executor
        this.setAdEventExecutor(listener);
        // generic configuration
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.setLayoutParams(layoutParams);
		// cache context
		String adContent = adContext.getCreativeHtml();
		Context viewContext = this.getContext();
		// setup webview
		WebView adWebView = new AdWebView(viewContext, listener);
		this.addView(adWebView);
		// set content
		float density = DisplayUtils.getDensity(viewContext);
		int[] dimens = DisplayUtils.getScreenSize(viewContext);
		// Dividing by density turns physical pixels into dp, so the viewport matches CSS pixels to
		// dp. For example, 1080x2340 px at density 2.625 gives width 411 and height 891, after the
		// int cast truncates.
		int width = (int)(dimens[0] / density);
		int height = (int)(dimens[1] / density);
		String head = "<html><head><meta name=\"viewport\" " +
				"content=\"height=" + height + ", width=" + width + " \" /></head>";
		// Zero body margin and padding let the creative start at the corner of the viewport with
		// no default inset.
		String html = head + "<body style='margin:0;padding:0;'>" + adContent + "</body></html>";
		adWebView.loadData(html, "text/html", null);
		// setup and register close button
		ImageView closeButton = new ImageView(context);
		// The 30dp button with a 15dp margin is converted to pixels for the current density.
		int size = DisplayUtils.toPixels(context, 30);
		FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		closeParams.width = size;
		closeParams.height = size;
		int margin = DisplayUtils.toPixels(context, 15);
		closeParams.leftMargin = margin;
		closeParams.rightMargin = margin;
		closeParams.topMargin = margin;
		closeParams.gravity = Gravity.END;

		closeButton.setLayoutParams(closeParams);
		closeButton.setImageResource(R.drawable.x_button);

		closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				listener.handleClose();
			}
		});

		// Added after the web view, so under default child drawing order it is drawn on top of the
		// creative.
		this.addView(closeButton);
	}

}
