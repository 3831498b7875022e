/*
 * Describes one ad request: a placement id, a per-request id, and optional banner, interstitial
 * and video sizes. Requests are built directly or through the nested Builder, which copies its
 * collected sizes into a new request.
 */
package cn.telmelia.sdk.providers.models;

import java.util.UUID;

public class AdRequest {
    public final String placementId;
    public BannerSize bannerSize;
    public InterstitialSize interstitialSize;
    public VideoSize videoSize;
    public final String id;
    public AdRequest(String placementId) {
        this.placementId = placementId;
        // The id joins the placement with a random UUID, so placement "home" gives "home@"
        // followed by the UUID, and two requests for the same placement get different ids.
        this.id = placementId + "@" + UUID.randomUUID().toString();
    }
    public String getPlacementId() {
        return placementId;
    }
    public BannerSize getBannerSize() {
        return bannerSize;
    }
    public InterstitialSize getInterstitialSize() {
        return interstitialSize;
    }
    public VideoSize getVideoSize() {
        return videoSize;
    }
    public String getId() {
        return id;
    }

    public static class Builder {
        public final String placementId;
        public BannerSize bannerSize;
        public InterstitialSize interstitialSize;
        public VideoSize videoSize;

        public Builder(String placementId) {
            this.placementId = placementId;
        }

        /**
         * The overloads choose a field by the argument's type, so one builder can hold all three
         * sizes; a later call with the same type replaces the earlier size.
         */
        public Builder adSize(BannerSize adSize) {
            bannerSize = adSize;
            return this;
        }

        public Builder adSize(InterstitialSize adSize) {
            interstitialSize = adSize;
            return this;
        }

        public Builder adSize(VideoSize adSize) {
            videoSize = adSize;
            return this;
        }

        /**
         * Each build makes a new AdRequest, so repeated builds from one builder share the sizes
         * but get distinct ids.
         */
        public AdRequest build() {
            AdRequest request = new AdRequest(placementId);
            request.bannerSize = bannerSize;
            request.interstitialSize = interstitialSize;
            request.videoSize = videoSize;
            return request;
        }
    }
}
