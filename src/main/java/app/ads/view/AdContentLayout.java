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

/**
 * Full-screen ad container: HTML content sized from the screen in dp, with a 30dp close button at
 * the top end.
 */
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
		String adContent = adContext.getContent();
		Context context2 = this.getContext();
		// setup webview
		WebView adWebView = new AdWebView(context2, listener);
		this.addView(adWebView);
		// set content
		float density = DisplayUtils.getDensity(context2);
		int[] dimens = DisplayUtils.getScreenSize(context2);
		int height = (int)(dimens[0] / density);
		int width = (int)(dimens[1] / density);
		// The page's viewport meta tag is built from these dp values.
		String newFormat = "<html><head><meta name=\"viewport\" " +
				"content=\"height=" + width + ", width=" + height + " \" /></head>";
		// adContent goes into the body as is, without escaping.
		String html = newFormat + "<body style='margin:0;padding:0;'>" + adContent + "</body></html>";
		adWebView.loadData(html, "text/html", null);
		// setup and register close button
		ImageView closeButton = new ImageView(context);
		width = DisplayUtils.toPixels(context, 30);
		height = width;
		FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams3.width = width ;
		layoutParams3.height = height;
		int margin = DisplayUtils.toPixels(context, 15);
		layoutParams3.leftMargin = margin;
		layoutParams3.rightMargin = margin;
		layoutParams3.topMargin = margin;
		// END puts the button top-right in left-to-right layouts and top-left in right-to-left
		// ones.
		layoutParams3.gravity = Gravity.END;

		closeButton.setLayoutParams(layoutParams3);
		closeButton.setImageResource(R.drawable.x_button);

		closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// Closing is delegated to the request listener, and this view does not remove
				// itself.
				listener.handleClose();
			}
		});

		// Added after the WebView, so it draws on top.
		this.addView(closeButton);
	}

}
