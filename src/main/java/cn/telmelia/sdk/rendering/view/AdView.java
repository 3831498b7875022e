/*
 * Banner view that loads an ad through the placement's loader and, when the ad is ready, sizes
 * itself to the ad. It then adds one child to show the ad: an image from the cached creative file,
 * a web view playing a cached video creative, or a web view loaded with creative HTML. A null ad,
 * a missing creative file or a load error hides the view with GONE. The request tag is read when
 * loadAd starts, so it must be set before that call.
 */
package cn.telmelia.sdk.rendering.view;

import app.ad.type.AdFormat;
import app.net.HttpUtils;
import app.log.AdLog;
import app.core.model.AdContext;
import app.core.model.AdLoadCallback;
import app.core.model.RequestTagHolder;
import app.ads.executor.AdEventExecutor;
import app.ads.view.AdContainer;
import app.core.AdManager;
import app.ads.view.AdWebView;
import app.web.DisplayUtils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.telmelia.sdk.providers.TelmeLia;
import cn.telmelia.sdk.providers.models.AdRequest;

import java.io.File;

public class AdView extends AdContainer implements RequestTagHolder {
    public String requestTag;
    public AdView(Context context) {
        super(context);
    }

    /**
     * Returns the ad's cached creative file, or hides the view and returns null when HttpUtils
     * reports the file as invalid.
     */
    private File getAdCreative(AdContext ad) {
        File creativeFile = ad.creativeFile;

        if (!HttpUtils.isCacheFileValid(creativeFile)) {
            AdLog.log(Log.ERROR, "banner getAdCreative - no creative file, ad=" + ad +", creativeFile=" + creativeFile);
            cancel();
            return null;
        }

        return creativeFile;
    }

    /**
     * GONE, unlike INVISIBLE, also removes the banner's space from the layout.
     */
    private void cancel() {
        setVisibility(View.GONE);
    }

    private void createAndAddImageView(File creativeFile) {
        ImageView imageView = new ImageView(getContext());
        // FIT_XY stretches the image to fill the view, ignoring its aspect ratio; the container
        // already has the ad's size.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView);

        imageView.setImageURI(Uri.fromFile(creativeFile));
    }

    /**
     * size holds pixels, and dividing by density gives dp; for example, 640x100 px at density 2.0
     * becomes 320x50 for loadCreative.
     */
    private void createAndAddAdWebView(Context context, File creativeFile, AdEventExecutor request, int[] size) {
        AdWebView webView = createAndAddWebView(context, request
        );
        float density = DisplayUtils.getDensity(context);

        int targetWidth = (int) (size[0] / density);
        int targetHeight = (int) (size[1] / density);
        webView.loadCreative(creativeFile, webView, targetWidth, targetHeight);
    }

    private void createAndAddAdWebView(Context context, String html, AdEventExecutor request) {
        createAndAddWebView(context, request).loadData(html, "text/html", null);
    }

    /**
     * Both web paths share this step: the web view gets the event executor and is added as a child
     * before any content is loaded into it.
     */
    private AdWebView createAndAddWebView(Context context, AdEventExecutor request) {
        AdWebView webView = new AdWebView(context, request);
        addView(webView);
        return webView;
    }
    public void setRequestTag(String tag) {
        requestTag = tag;
    }
    /**
     * Does nothing when TelmeLia.init has not been called; neither the callback nor the listener
     * is involved. Set the request tag before calling this, because its current value is passed to
     * the loader.
     */
    public void loadAd(AdRequest request, AdListener listener) {
        if(!TelmeLia.isInitialized()) {
            return;
        }
        Context context = getContext();
        AdLoadCallback callback = new AdLoadCallback() {
            @Override
            public boolean onAdReady(AdContext ad, AdEventExecutor adRequest) {
                if (ad == null) {
                    AdLog.log(Log.ERROR, "banner getAdCreative got null ad");
                    cancel();
                    return false;
                }
                File creativeFile = null;
                // Video, rewarded video, native and image ads need a downloaded creative file
                if (AdFormat.VIDEO.equals(ad.adType) || AdFormat.REWARDED_VIDEO.equals(ad.adType) || ad.adType == AdFormat.NATIVE || !ad.isWebCreative()) {
                    creativeFile = getAdCreative(ad);
                    if (creativeFile == null) {
                        cancel();
                        return false;
                    }
                }

                // The executor is attached to the container before any child view is created.
                setAdEventExecutor(adRequest);

                // The container takes the ad's own width and height as its layout size, in the
                // params of its parent's kind when it has them.
                int width = ad.getWidth(context);
                int height = ad.getHeight(context);
                // With no layout params yet, plain ViewGroup params are created; otherwise the
                // existing params object is changed in place, keeping its subclass and any
                // margins.
                ViewGroup.LayoutParams params = getLayoutParams() != null ? getLayoutParams() : new ViewGroup.LayoutParams(width, height);
                params.width = width;
                params.height = height;
                setLayoutParams(params);
                // Web video creatives play from the cached file at the container's size, other web
                // creatives load their HTML, and non-web ads show the cached file as an image.
                if (ad.isWebCreative()) {
                    if (AdFormat.VIDEO.equals(ad.adType) || AdFormat.REWARDED_VIDEO.equals(ad.adType)) {
                        createAndAddAdWebView(context, creativeFile, adRequest, new int[]{width, height});
                    }
                    else {
                        createAndAddAdWebView(context, ad.getCreativeHtml(), adRequest);
                    }
                } else {
                    createAndAddImageView(creativeFile);
                }
                AdLog.log(Log.INFO,
                        "adView got ad, creativeFile= " + creativeFile +
                                ", creativeHtml=" + ad.getCreativeHtml() + ", ad=" + ad);
                // True reports that the ad was shown; each false path above hides the view first.
                return true;
            }

            @Override
            public void onError(int errCode) {
                // An error only hides the view; the listener passed to the loader is not called
                // from here.
                cancel();
            }
        };
        // The loader is looked up per context and placement, and it receives the banner format,
        // the request, this callback, the current tag and the listener together.
        AdManager.getLoader(context, request.getPlacementId())
                .load(context, AdFormat.BANNER, request, callback, requestTag, listener);
    }
}
