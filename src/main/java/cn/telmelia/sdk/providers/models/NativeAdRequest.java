/*
 * Native ad request that finds the title, description, call-to-action, icon and big-image views
 * inside the caller's ad layout by id, and rejects layouts that lack required views. The nested
 * Builder only collects the ids; lookups and checks happen in the constructor when build is
 * called. NativeAd later reads these views through the getters and fills them.
 */
package cn.telmelia.sdk.providers.models;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class NativeAdRequest extends AdRequest {
    public final View adView;
    public final TextView titleTextView;
    public final TextView descriptionsTextView;
    public final TextView callToActionTextView;
    public final ImageView iconImageView;
    public final ImageView bigImageImageView;

    public NativeAdRequest(View adView,
                            String placementId,
                            int titleTextViewResourceId,
                            int descriptionsTextViewId,
                            int callToActionTextViewId,
                            int iconImageViewId,
                            int bigImageImageViewId) {
        super(placementId);
        this.adView = adView;

        // Lookups run on adView, so it must not be null; an id that the Builder never set is still
        // 0 and is looked up as is.
        titleTextView = adView.findViewById(titleTextViewResourceId);
        descriptionsTextView = adView.findViewById(descriptionsTextViewId);
        callToActionTextView = adView.findViewById(callToActionTextViewId);
        iconImageView = adView.findViewById(iconImageViewId);
        bigImageImageView = adView.findViewById(bigImageImageViewId);
        // Checks run in a fixed order (title, description, call to action, then images), so only
        // the first missing view is reported. For the images, either one is enough: a layout with
        // only an icon passes, and one with neither throws.
        if (titleTextView == null) {
            throw new IllegalStateException("Native ad must contain a TextView to render ad title");
        } else if (descriptionsTextView == null) {
            throw new IllegalStateException("Native ad must contain a TextView to render ad description text");
        } else if (callToActionTextView == null) {
            throw new IllegalStateException("Native ad must contain a TextView or Button to render ad call to action text");
        } else if (iconImageView != null || bigImageImageView != null) {
        } else {
            throw new IllegalStateException("Native ad must contain at least one ImageView to render ad icon and/or creative, you may provide one or both");
        }
    }

    public static class Builder {
        public final View adView;
        public final String placementId;
        /**
         * Each id stays 0 until its setter is called, and build passes whatever value is held.
         */
        public int titleTextViewResourceId;
        public int descriptionsTextViewId;
        public int callToActionTextViewId;
        public int iconImageViewId;
        public int bigImageImageViewId;

        public Builder(View adView, String placementId) {
            this.adView = adView;
            this.placementId = placementId;
        }

        public Builder titleTextViewId(int id) {
            this.titleTextViewResourceId = id;
            return this;
        }

        public Builder descriptionsTextViewId(int id) {
            this.descriptionsTextViewId = id;
            return this;
        }

        public Builder iconImageViewId(int id) {
            this.iconImageViewId = id;
            return this;
        }

        public Builder bigImageViewId(int id) {
            this.bigImageImageViewId = id;
            return this;
        }

        public Builder callToActionTextViewId(int id) {
            this.callToActionTextViewId = id;
            return this;
        }
        /**
         * The Builder does no checks of its own; a layout missing views surfaces here as an
         * IllegalStateException from the constructor.
         */
        public NativeAdRequest build() {
            return new NativeAdRequest(adView, placementId, titleTextViewResourceId, descriptionsTextViewId,
                    callToActionTextViewId, iconImageViewId, bigImageImageViewId);
        }

    }

    public View getAdView() {
        return adView;
    }

    public TextView geTitleTextView() {
        return titleTextView;
    }

    public TextView getDescriptionsTextView() {
        return descriptionsTextView;
    }

    public TextView getCallToActionTextView() {
        return callToActionTextView;
    }

    public ImageView getIconImageView() {
        return iconImageView;
    }

    public ImageView getBigImageImageView() {
        return bigImageImageView;
    }
}
