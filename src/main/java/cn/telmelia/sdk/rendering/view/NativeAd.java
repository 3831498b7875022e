/*
 * Loads a native ad for a NativeAdRequest. When the ad is ready, it fills the title, description
 * and call-to-action text, and shows or hides the icon and big image depending on whether their
 * cached files are valid. It then wraps the ad view in a NativeAdContainer that carries the event
 * executor and reports taps on the ad view or call-to-action through it. The request tag is passed
 * to the loader when loadAd is called, so it must be set first.
 */
package cn.telmelia.sdk.rendering.view;

import app.ad.type.AdFormat;
import app.net.HttpUtils;
import app.core.model.AdContext;
import app.core.model.AdLoadCallback;
import app.ads.executor.AdEventExecutor;
import app.ads.view.AdContainer;
import app.core.AdManager;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telmelia.sdk.providers.TelmeLia;
import cn.telmelia.sdk.providers.models.NativeAdRequest;

import java.io.File;

public class NativeAd {
    public String requestTag;

    /**
     * Returns silently when TelmeLia is not initialized. Request views are filled on ready; load
     * errors leave them as they were.
     */
    public void loadAd(NativeAdRequest request, AdListener listener) {
        if(!TelmeLia.isInitialized()) {
            return;
        }
        // The loader is looked up with the ad view's context, so the request's view must already
        // exist.
        Context context = request.getAdView().getContext();
        AdManager.getLoader(context, request.getPlacementId()).load(context, AdFormat.NATIVE, request, new AdLoadCallback() {
            @Override
            public boolean onAdReady(AdContext ad, AdEventExecutor adRequest) {
                final View view = request.getAdView();
                Context context = view.getContext();

                final ImageView iconImageView = request.getIconImageView();
                // The icon and big image are handled independently: a null view is skipped and an
                // invalid file hides the view. For example, a valid icon with a missing creative
                // shows only the icon.
                if (iconImageView != null) {
                    File iconFile = ad.iconFile;
                    if (HttpUtils.isCacheFileValid(iconFile)) {
                        iconImageView.setVisibility(View.VISIBLE);
                        iconImageView.setImageURI(Uri.fromFile(iconFile));
                    } else {
                        iconImageView.setVisibility(View.GONE);
                    }
                }

                final ImageView bigImageImageView = request.getBigImageImageView();
                if (bigImageImageView != null) {
                    // The big image comes from creativeFile, the same field that banner ads use
                    // for their creative.
                    File bigImageFile = ad.creativeFile;
                    if (HttpUtils.isCacheFileValid(bigImageFile)) {
                        bigImageImageView.setVisibility(View.VISIBLE);
                        bigImageImageView.setImageURI(Uri.fromFile(bigImageFile));
                    } else {
                        bigImageImageView.setVisibility(View.GONE);
                    }
                }

                final TextView title = request.geTitleTextView();
                final TextView descriptions = request.getDescriptionsTextView();
                final TextView callToAction = request.getCallToActionTextView();

                // These text views are not null here because NativeAdRequest's constructor rejects
                // layouts without them; ad.nativeText, however, must be present or these calls
                // throw.
                title.setText(ad.nativeText.title);
                descriptions.setText(ad.nativeText.description);
                callToAction.setText(ad.nativeText.callToAction);
                final NativeAdContainer container = new NativeAdContainer(context);
                container.setAdEventExecutor(adRequest);
                // Wrap the ad view in the container at the same position in its parent
                ViewGroup parent = (ViewGroup) view.getParent();
                // Without a parent the view is not wrapped, so the container stays detached and
                // empty.
                if (parent != null) {
                    final int index = parent.indexOfChild(view);
                    parent.removeView(view);

                    container.addView(view);

                    // Adding the container at the saved index keeps it where the ad view was among
                    // its siblings.
                    parent.addView(container, index);
                }

                view.setVisibility(View.VISIBLE);
                // A tap is handled by the innermost clickable view, so a tap on the call-to-action
                // reports one click, not two.
                callToAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adRequest.trackClick();
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adRequest.trackClick();
                    }
                });

                return true;
            }

            @Override
            public void onError(int errCode) {

            }
        }, requestTag, listener);
    }

    public void setRequestTag(String tag) {
        requestTag = tag;
    }

    /**
     * As an inner class, each container keeps a reference to the NativeAd that created it.
     */
    public class NativeAdContainer extends AdContainer {
        public NativeAdContainer(Context context) {
            super(context);
        }
    }
}
